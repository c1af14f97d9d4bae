/*
 * Maps one row of ckassa_payments to a JPA entity that links a payment to its card, an optional
 * order, a bank card payment, an accounting transaction and a driver. It also stores the gateway's
 * state, error details, commission and pay URL as plain columns. Lombok supplies the accessors,
 * the no-argument constructor the persistence provider needs, and the all-arguments constructor
 * behind the builder.
 */
package ru.eldeno.web.ckassa.models;

import java.math.BigDecimal;
import java.time.ZonedDateTime;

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
import ru.eldeno.web.models.AccountingTransaction;
import ru.eldeno.web.models.BankCardPayment;
import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.Order;

@Entity
@Table(name = "ckassa_payments")
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Builder
public class CkassaPayment {
    /**
     * The database assigns this key on insert, so it stays null on a freshly built instance until
     * the entity is persisted.
     */
    @Id
    @Column(name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @JoinColumn(name = "ckassa_card_id")
    @ManyToOne
    private CkassaCard card;

    @JoinColumn(name = "order_id", nullable = true)
    @ManyToOne
    private Order order;

    /**
     * This column is left out of both INSERT and UPDATE statements, so a value set here is never
     * written. The column has to be filled on the database side, and its value only appears once
     * the row is read back.
     */
    @Column(name = "date_create", insertable = false, updatable = false)
    private ZonedDateTime dateCreate;

    /**
     * The money columnDefinition only affects generated DDL; in Java the amount is an ordinary
     * BigDecimal.
     */
    @Column(name = "amount", columnDefinition = "money")
    private BigDecimal amount;

    @Column(name = "state", length = 32)
    private String state;

    @Column(name = "comission", columnDefinition = "money")
    private BigDecimal comission;

    @Column(name = "error_code", length = 32)
    private String errorCode;

    @Column(name = "error_msg", length = 4000)
    private String errorMsg;

    @Column(name = "reg_pay_num", length = 128)
    private String regPayNum;

    @Column(name = "provider_serv_code", length = 128)
    private String providerServCode;

    @Column(name = "provider_name", length = 128)
    private String providerName;

    @Column(name = "message", length = 128)
    private String message;

    @Column(name = "provision_services", nullable = true)
    private Boolean provisionServices;

    @Column(name = "proc_date", length = 128)
    private String procDate;

    @JoinColumn(name = "bank_card_payment_id")
    @ManyToOne
    private BankCardPayment bankCardPayment;

    @JoinColumn(name = "cash_in_id")
    @ManyToOne
    private AccountingTransaction accountingTransaction;

    @JoinColumn(name = "driver_id")
    @ManyToOne
    private Driver driver;

    @Column(name = "pay_type", nullable = true, length = 32)
    private String payType;

    @Column(name = "pay_url", nullable = true, length = 4000)
    private String payUrl;

    @Column(name = "method_type", nullable = true, length = 16)
    private String methodType;

    /**
     * Unlike the other optional string columns, this one is mapped as non-null. The builder does
     * not fill it, so payerType must be set before the payment is saved.
     */
    @Column(name = "payer_type", nullable = false, length = 16)
    private String payerType;
}
