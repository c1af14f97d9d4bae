/*
 * JPA entity for one row of ckassa_merchants, tied to a required CkassaShop and, optionally, to a
 * Driver and a Phone. Every accessor and both constructors only read or assign fields, with no
 * checks. The no-args constructor, which JPA uses when loading rows, keeps the field default of
 * inactive for merchantState. The all-args constructor assigns each field exactly as given, so a
 * null merchantState, balance, phoneNumber or ckassaShop yields an entity that breaks a non-null
 * column and fails on flush.
 */
package ru.eldeno.web.ckassa.models;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import ru.eldeno.web.ckassa.enums.MerchantState;
import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.Phone;

@Entity
@Table(name = "ckassa_merchants")
public class CkassaMerchant {

    @Id
    @Column(name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "merchant_token", length = 128)
    private String merchantToken;

    /**
     * The column named phone holds this string, while the Phone association below uses a separate
     * phone_id column; the value is limited to 20 characters.
     */
    @Column(name = "phone", length = 20, nullable = false)
    private String phoneNumber;

    @Column(name = "wallet_code", length = 128)
    private String walletCode;

    /**
     * Stored by constant name; a new entity stays inactive unless it is set otherwise.
     */
    @Column(nullable = false, name = "state")
    @Enumerated(EnumType.STRING)
    private MerchantState merchantState = MerchantState.inactive;

    /**
     * Non-null with no default, so balance must be set before the first persist.
     */
    @Column(name = "balance", columnDefinition = "money", nullable = false)
    private BigDecimal balance;

    /**
     * Required on every merchant; a null shop fails on insert.
     */
    @ManyToOne
    @JoinColumn(name = "ckassa_shop_id", nullable = false)
    private CkassaShop ckassaShop;

    @ManyToOne
    @JoinColumn(name = "driver_id", nullable = true)
    private Driver driver;

    @ManyToOne
    @JoinColumn(name = "phone_id", nullable = true)
    private Phone phone;

    public Integer getId() {
        return id;
    }

    public String getMerchantToken() {
        return merchantToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getWalletCode() {
        return walletCode;
    }

    public MerchantState getMerchantState() {
        return merchantState;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public CkassaShop getCkassaShop() {
        return ckassaShop;
    }

    public Driver getDriver() {
        return driver;
    }

    public Phone getPhone() {
        return phone;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setMerchantToken(final String merchantToken) {
        this.merchantToken = merchantToken;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setWalletCode(final String walletCode) {
        this.walletCode = walletCode;
    }

    public void setMerchantState(final MerchantState merchantState) {
        this.merchantState = merchantState;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setCkassaShop(final CkassaShop ckassaShop) {
        this.ckassaShop = ckassaShop;
    }

    public void setDriver(final Driver driver) {
        this.driver = driver;
    }

    public void setPhone(final Phone phone) {
        this.phone = phone;
    }

    /**
     * Leaves merchantState at inactive and every other field null.
     */
    public CkassaMerchant() {
    }

    /**
     * Parameters follow the field order, and merchantState replaces the inactive default even when
     * null is passed.
     */
    public CkassaMerchant(final Integer id, final String merchantToken, final String phoneNumber, final String walletCode, final MerchantState merchantState, final BigDecimal balance, final CkassaShop ckassaShop, final Driver driver, final Phone phone) {
        this.id = id;
        this.merchantToken = merchantToken;
        this.phoneNumber = phoneNumber;
        this.walletCode = walletCode;
        this.merchantState = merchantState;
        this.balance = balance;
        this.ckassaShop = ckassaShop;
        this.driver = driver;
        this.phone = phone;
    }
}
