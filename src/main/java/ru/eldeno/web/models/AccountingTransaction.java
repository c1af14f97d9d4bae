/*
 * JPA entity mapping one row of the CashIn table, a money amount linked to a driver, a transaction
 * type and a cash box, with Lombok generating accessors, constructors and a builder.
 */
package ru.eldeno.web.models;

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
import ru.eldeno.web.enums.AccountingTransactionType;

@Entity
@Table(name = "CashIn")
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
public class AccountingTransaction {

    /**
     * The database assigns the key on insert, so it stays null until the entity is persisted.
     */
    @Id
    @Column(name = "UNIKEY")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @JoinColumn(name = "DRIVER")
    @ManyToOne
    private Driver driver;

    /**
     * Kept as BigDecimal so the money column's exact decimal value is not rounded.
     */
    @Column(name = "SUMMA", columnDefinition = "money")
    private BigDecimal amount;

    /**
     * Foreign key in TYPEOF, resolved as a many-to-one association.
     */
    @JoinColumn(name = "TYPEOF")
    @ManyToOne
    private AccountingTransactionType accountingTransactionType;

    @JoinColumn(name = "CashType")
    @ManyToOne
    private CashBox cashBox;

    @Column(name = "COMMENT", length = 128)
    private String comment;

    @Column(name = "DATEOF")
    private ZonedDateTime dateOf;

    @Column(name = "UserPerson")
    private Integer userPersonId;

    @Column(name = "ALegalPerson")
    private Integer aLegalPersonId;

    @Column(name = "PNum", length = 16)
    private String pNum;

    @Column(name = "PDate")
    private ZonedDateTime pDate;

    @Column(name = "CashInParent")
    private Integer cashInParentId;

    /**
     * JPA leaves this column out of INSERT and UPDATE statements, so its value can only come from
     * the database.
     */
    @Column(name = "CreateDate", insertable = false, updatable = false, nullable = false)
    private ZonedDateTime createDate;

    /**
     * Unlike createDate, JPA writes this column, and it is declared not null.
     */
    @Column(name = "LastUpdate", nullable = false)
    private ZonedDateTime lastUpdate;

    @Column(name = "UserUpdate")
    private Integer userUpdateId;

    @Column(name = "UserCreate")
    private Integer userCreateId;

    @Column(name = "Card")
    private Integer cardId;

}
