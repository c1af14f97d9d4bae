/*
 * Read-only result holder with a code, a comment, a record key, a driver id and a driverSumDolg
 * amount, filled through the Lombok builder or the all-args constructor.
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
public class QiwiStoredResultDto {
    @Getter
    Integer result;

    @Getter
    String comment;

    /**
     * уник. ключ в БД
     */
    @Getter
    Integer uniKey;

    @Getter
    Integer driverId;

    @Getter
    BigDecimal driverSumDolg;

}
