package ru.eldeno.web.models;

import java.math.BigDecimal;
import java.time.ZonedDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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

/**
 * Заказ такси.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "BASE")
public class Order {

    /**
     * Уникальный номер заказа.
     */
    @Id
    @Column(name = "UNIKEY")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Дата добавления заказа в БД.
     */
    @Column(name = "DATEIN", insertable = false, updatable = false)
    private ZonedDateTime dateIn;

    /**
     * Стоимость "подачи".
     */
    @Column(name = "PRICE", columnDefinition = "money")
    private BigDecimal price;

    /**
     * Признак блокировки заказа.
     */
    @Column(name = "LOCKBAS")
    private short isLocked;

    /**
     * Признак, что заказ пришел с диспетчеризации.
     */
    @Column(name = "isClearing")
    private Boolean isClearing;

    /**
     * Признак, что поездка была с помощью таксометра.
     */
    @Column(name = "isTaximeter")
    private Boolean isTaximeter;

    /**
     * Признак, что имеется скидка для клиента.
     */
    @Column(name = "isDiscount")
    private Boolean isDiscount;

    /**
     * Стоимость поездки.
     */
    @Column(name = "PriceFull", columnDefinition = "money")
    private BigDecimal priceFull;

    /**
     * Долг водителя по заказу.
     */
    @Column(name = "Debt", columnDefinition = "money")
    private BigDecimal driverDebt;

    /**
     * Телефон клиента.
     */
    @JoinColumn(name = "PhoneKey", nullable = true)
    @ManyToOne(fetch = FetchType.LAZY)
    private Phone phone;

    /**
     * Водитель, выполняющий заказ.
     */
    @JoinColumn(name = "DRIVER", nullable = true)
    @ManyToOne(fetch = FetchType.LAZY)
    private Driver driver;

}
