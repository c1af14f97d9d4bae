/*
 * JPA entity mapping each QIWI table row to a payment record with a transaction id and date,
 * account strings, an amount, a comment and integer references for cash, terminal, operator and
 * channel. Lombok provides accessors, both constructors and a builder, and the database identity
 * column assigns the id.
 */
package ru.eldeno.web.models;

import java.math.BigDecimal;
import java.time.ZonedDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "QIWI")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class DriverOnlinePayment {
    @Id
    @Column(name = "UniKey")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Nothing in the entity fills this timestamp or txnDate automatically, so callers must set
     * both.
     */
    @Column(name = "DateIN")
    private ZonedDateTime dateCreated;

    @Column(name = "txn_id", length = 32)
    private String txnId;

    /**
     * account allows 900 characters, while account1 and account2 allow 20 each. These lengths only
     * shape generated DDL, and the entity does not check them.
     */
    @Column(name = "account", length = 900)
    private String account;

    @Column(name = "account1", length = 20)
    private String account1;

    @Column(name = "account2", length = 20)
    private String account2;

    /**
     * The column uses the database's money type, and BigDecimal keeps the amount exact, so 100.10
     * stays 100.10 instead of becoming a binary approximation.
     */
    @Column(name = "sum", columnDefinition = "money")
    private BigDecimal amount;

    @Column(name = "txn_date")
    private ZonedDateTime txnDate;

    @Column(name = "comment", length = 512)
    private String comment;

    @Column(name = "CashIn")
    private Integer cashIn;

    @Column(name = "Terminal")
    private Integer terminal;

    @Column(name = "Operator")
    private Integer operator;

    @Column(name = "ChannelKey")
    private Integer channelKey;
}
