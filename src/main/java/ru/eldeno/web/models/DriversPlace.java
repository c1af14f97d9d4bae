/*
 * JPA entity for DriversPlace rows keyed by the embedded DriversPlacePrimaryKey, holding a call
 * sign, name text, car number and an active balance.
 */
package ru.eldeno.web.models;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "DriversPlace")
public class DriversPlace implements Serializable {

    @EmbeddedId
    private DriversPlacePrimaryKey id;

    /**
     * Hibernate never inserts or updates this column, so setting driverId does not change the
     * stored row, and unique only affects generated DDL.
     */
    @Column(name = "Driver", unique = true, insertable = false, updatable = false)
    private Integer driverId;

    @Column(name = "TMP_CallSign")
    private Integer callSign;

    @Column(name = "TMP_FIO")
    private String fio;

    @Column(name = "TMP_GOV_NUMBER")
    private String carGovNumber;

    @Column(name = "ActiveBalance", columnDefinition = "money")
    private BigDecimal balance;
}
