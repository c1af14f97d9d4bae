/*
 * JPA entity that records one command in ckassa_commands. It holds the command type, the payer
 * type, an optional amount and transaction number, and optional links to a phone, card, merchant,
 * shop, order and driver. Only payer_type and command are non-null columns. Their field defaults,
 * DRIVER and UNKNOWN, apply when the no-args constructor is used; the all-args constructor
 * overwrites them with whatever is passed, null included.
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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.Order;
import ru.eldeno.web.models.Phone;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "ckassa_commands")
public class CkassaCommand {

    /**
     * Null before save; the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;                // pk

    @Column(nullable = false, name = "payer_type")
    @Enumerated(EnumType.STRING)
    private PayerType payerType = PayerType.DRIVER;  // тип плательщика

    @ManyToOne
    @JoinColumn(name = "phone_id", nullable = true)
    private Phone phone;

    @ManyToOne
    @JoinColumn(name = "card_id", nullable = true)
    private CkassaCard card;

    @ManyToOne
    @JoinColumn(name = "merchant_id", nullable = true)
    private CkassaMerchant merchant;

    /**
     * columnDefinition writes the database type money into generated DDL, so schema generation
     * needs a database that has that type.
     */
    @Column(name = "amount", columnDefinition = "money")
    private BigDecimal amount; // сумма

    @ManyToOne
    @JoinColumn(name = "ckassa_shop_id", nullable = true)
    private CkassaShop ckassaShop;  // касса, с которой выполнялась команда

    /**
     * 32 characters is room for the longest CkassaCommandType name, MERCHANT_CREATE_PAYMENT at 23
     * characters; a new constant longer than 32 would not fit.
     */
    @Column(nullable = false, name = "command", length = 32)
    @Enumerated(EnumType.STRING)
    private CkassaCommandType command = CkassaCommandType.UNKNOWN;               // тип команды

    @ManyToOne
    @JoinColumn(name = "order_id", nullable = true)
    private Order order;

    @ManyToOne
    @JoinColumn(name = "driver_id", nullable = true)
    private Driver driver;

    /**
     * Same column name and length as regPayNum on CkassaCard.
     */
    @Column(name = "reg_pay_num", nullable = true, length = 128)
    private String regPayNum; // номер транзакции
}
