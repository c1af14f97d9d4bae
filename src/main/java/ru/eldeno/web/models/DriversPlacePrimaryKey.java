package ru.eldeno.web.models;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The key of a DriversPlace row: its Driver column.
 */
@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode
@Embeddable
public class DriversPlacePrimaryKey implements Serializable {

    @Column(name = "Driver")
    private Integer driver;
}
