package ru.eldeno.web.models;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The key of a PhoneDrivers row: the driver and the phone it links.
 */
@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode
@Embeddable
public class PhoneDriverPrimaryKey implements Serializable {

    @ManyToOne
    @JoinColumn(name = "DriverKey")
    private Driver driver;

    @ManyToOne
    @JoinColumn(name = "PhoneKey")
    private Phone phone;
}
