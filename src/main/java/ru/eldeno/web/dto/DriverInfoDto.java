/*
 * Holds a driver's call sign and balance; it is built through the Lombok builder or constructors
 * and read only through getters.
 */
package ru.eldeno.web.dto;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DriverInfoDto {
    @Getter
    private Integer callSign;

    @Getter
    private BigDecimal balance;


}
