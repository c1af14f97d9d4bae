/*
 * Maps one row of ckassa_shops to a JPA entity holding a single shop's gateway settings: the
 * token, merchant and shop base URLs, key file name and password, service codes and security key.
 * It also names the accounting transaction type and cash box used for driver payments, and carries
 * the commission rates, fiscal type and hold TTL.
 */
package ru.eldeno.web.ckassa.models;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import ru.eldeno.web.enums.AccountingTransactionType;
import ru.eldeno.web.models.CashBox;

@Entity
@Table(name = "ckassa_shops")
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Builder
public class CkassaShop {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * The organization is kept as a raw integer, not a relation, so loading a shop joins nothing
     * for it.
     */
    @Column(name = "org_id")
    private Integer orgId;

    @Column(name = "enable_sms_confirm")
    private Boolean enableSMSConfirm;

    @Column(name = "shop_token", length = 512)
    private String shopToken;

    @Column(name = "base_url_merchant", length = 512)
    private String baseUrlMerchant;

    @Column(name = "base_url_shop", length = 512)
    private String baseUrlShop;

    @Column(name = "key_file_name", length = 512)
    private String keyFileName;

    @Column(name = "key_file_password", length = 128)
    private String keyFilePassword;

    @Column(name = "service_code_account", length = 128)
    private String serviceCodeAccount;

    @Column(name = "service_code_wallet", length = 128)
    private String serviceCodeWallet;

    @Column(name = "security_key", length = 128)
    private String securityKey;

    /**
     * The column prefix driver_payment_ ties this transaction type, and the cash box below, to
     * driver payments.
     */
    @JoinColumn(name = "driver_payment_operation_type_id")
    @ManyToOne
    private AccountingTransactionType accountingTransactionType;

    @JoinColumn(name = "driver_payment_kassa_id")
    @ManyToOne
    private CashBox cashBox;

    /**
     * The two commission rates are floating-point Doubles, whereas the payment entity holds
     * commission amounts as BigDecimal.
     */
    @Column(name = "payment_account_comission")
    private Double paymentAccountComission;

    @Column(name = "payment_wallet_comission")
    private Double paymentWalletComission;

    @Column(name = "fiscal_type", length = 16)
    private String fiscalType;

    @Column(name = "hold_ttl")
    private Integer holdTtl;
}
