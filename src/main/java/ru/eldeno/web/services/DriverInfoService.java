/*
 * Reads driver data by two routes. getDriverInfo loads the driver's DriversPlace row through the
 * shared Repositories bean and copies its balance and call sign into a DriverInfoDto.
 * getDriverBalance calls the database function GetDriverSUMDolg directly via SimpleJdbcCall on the
 * injected JdbcTemplate. Both dependencies come through the package-private constructor, which
 * Spring uses as the only constructor. The two methods share no state besides the JdbcTemplate and
 * Repositories references.
 */
package ru.eldeno.web.services;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.eldeno.web.dto.DriverInfoDto;
import ru.eldeno.web.models.DriversPlace;
import ru.eldeno.web.repositories.Repositories;

@Service
public class DriverInfoService {

    private JdbcTemplate jdbcTemplate;
    private Repositories repositories;

    DriverInfoService(
            JdbcTemplate jdbcTemplate,
            Repositories repositories
    ) {
        this.jdbcTemplate = jdbcTemplate;
        this.repositories = repositories;
    }

    @Transactional
    public DriverInfoDto getDriverInfo(final Integer driverId) {
        // An unknown driver id yields an empty Optional, and the method then returns null instead
        // of a DTO, so callers must check for null.
        Optional<DriversPlace> driversPlaceOptional = repositories.getDriversPlaceRepository().findByDriverId(driverId);
        if (!driversPlaceOptional.isPresent()) {
            return  null;
        }
        DriversPlace driversPlace = driversPlaceOptional.get();
        return DriverInfoDto.builder()
                .balance(driversPlace.getBalance())
                .callSign(driversPlace.getCallSign())
                .build();
    }

    @Transactional
    public BigDecimal getDriverBalance(final Integer driverId) {
        // This changes a setting on the shared JdbcTemplate for all its users, not only this call,
        // so returned column names are matched regardless of case.
        jdbcTemplate.setResultsMapCaseInsensitive(true);
        // A new SimpleJdbcCall is built on every call, so the function's parameter metadata is
        // read from the database each time it runs.
        SimpleJdbcCall driverBalanceFunction =
                new SimpleJdbcCall(jdbcTemplate).withFunctionName("GetDriverSUMDolg");
        Map<String, Object> inParamMap = new HashMap<String, Object>();
        // The key must match the function's parameter name as the database metadata reports it;
        // the driver id is passed under the name DRIVER.
        inParamMap.put("DRIVER", driverId);
        SqlParameterSource in = new MapSqlParameterSource(inParamMap);
        return driverBalanceFunction.executeFunction(BigDecimal.class, in);
    }
}
