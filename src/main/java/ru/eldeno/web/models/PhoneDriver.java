/*
 * Maps rows of the PhoneDrivers table that link phones to drivers; Phone.getDriverId returns the
 * driverId of the first row in its driversList.
 */
package ru.eldeno.web.models;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Entity
@Table(name = "PhoneDrivers")
public class PhoneDriver {

    @EmbeddedId
    private PhoneDriverPrimaryKey id;

    /**
     * Read-only: JPA never writes these key columns from this field or from phoneId.
     */
    @Column(name = "DriverKey", nullable = false, insertable = false, updatable = false)
    private Integer driverId;

    @Column(name = "PhoneKey", nullable = false, insertable = false, updatable = false)
    private Integer phoneId;

    @Column(name = "isMain")
    private Boolean isMain;
}
