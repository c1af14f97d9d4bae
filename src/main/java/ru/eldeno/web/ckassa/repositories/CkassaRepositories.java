package ru.eldeno.web.ckassa.repositories;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service that gathers the six CKassa repositories behind one injectable bean, so callers
 * such as the command scheduler reach each repository through its getter. Every repository arrives
 * by setter injection after construction, so the fields are null until Spring has called each
 * setter. The getters return whatever instance was injected.
 */
@Service
public class CkassaRepositories {
    private CkassaCommandRepository ckassaCommandRepository;
    private CkassaMerchantRepository ckassaMerchantRepository;
    private CkassaUsersRepository ckassaUsersRepository;
    private CkassaCardRepository ckassaCardRepository;
    private CkassaPaymentRepository ckassaPaymentRepository;
    private CkassaShopRepository ckassaShopRepository;

    /**
     * Spring calls each annotated setter once while creating the bean. Calling one later would
     * swap the repository for every caller sharing this singleton.
     */
    @Autowired
    public void setCkassaShopRepository(CkassaShopRepository ckassaShopRepository) {
        this.ckassaShopRepository = ckassaShopRepository;
    }

    @Autowired
    public void setCkassaPaymentRepository(CkassaPaymentRepository ckassaPaymentRepository) {
        this.ckassaPaymentRepository = ckassaPaymentRepository;
    }

    @Autowired
    public void setCkassaCardRepository(CkassaCardRepository ckassaCardRepository) {
        this.ckassaCardRepository = ckassaCardRepository;
    }

    @Autowired
    public void setCkassaUsersRepository(CkassaUsersRepository ckassaUsersRepository) {
        this.ckassaUsersRepository = ckassaUsersRepository;
    }

    @Autowired
    public void setCkassaCommandRepository(CkassaCommandRepository ckassaCommandRepository) {
        this.ckassaCommandRepository = ckassaCommandRepository;
    }

    @Autowired
    public void setCkassaMerchantRepository(CkassaMerchantRepository ckassaMerchantRepository) {
        this.ckassaMerchantRepository = ckassaMerchantRepository;
    }

    /**
     * Returns null if used before injection completes, for example from code that runs inside this
     * bean's construction.
     */
    public CkassaCommandRepository getCkassaCommandRepository() {
        return ckassaCommandRepository;
    }

    public CkassaMerchantRepository getCkassaMerchantRepository() {
        return ckassaMerchantRepository;
    }

    public CkassaUsersRepository getCkassaUsersRepository() {
        return ckassaUsersRepository;
    }

    public CkassaCardRepository getCkassaCardRepository() {
        return ckassaCardRepository;
    }

    public CkassaPaymentRepository getCkassaPaymentRepository() {
        return ckassaPaymentRepository;
    }

    public CkassaShopRepository getCkassaShopRepository() {
        return ckassaShopRepository;
    }
}
