/*
 * Registers a QIWI driver payment by calling the stored procedure P_QIWI inside a Spring
 * transaction. The amount, account phone number, transaction id, channel key and operator id go in
 * as named parameters, and the rest go in as nulls. QiwiResultRowMapper turns each returned row
 * into a QiwiStoredResultDto under the key items, and the method returns only the first one.
 */
package ru.eldeno.web.storedproc;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import ru.eldeno.web.dto.QiwiStoredResultDto;
import ru.eldeno.web.enums.QiwiPropertiesType;

@Component
public class QiwiStoredProc {

    private JdbcTemplate jdbcTemplate;

    QiwiStoredProc(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * This applies only when the method is invoked through the Spring proxy; a runtime exception
     * from the call propagates and rolls the transaction back.
     */
    @Transactional
    public QiwiStoredResultDto createDriverPayment(BigDecimal amount, String phoneNumber, String id,
                                             QiwiPropertiesType operatorId, Integer channelKey) {

        // чтение резульата при использовании именованных полей
        jdbcTemplate.setResultsMapCaseInsensitive(true);

        SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(jdbcTemplate)
                .withProcedureName("P_QIWI")
                .returningResultSet("items", new QiwiResultRowMapper());

        // входные параметры
        Map<String, Object> inParamMap = new HashMap<>();

        inParamMap.put("R", 3);

        inParamMap.put("SelectOrder", null);
        inParamMap.put("ChannelKey", channelKey);
        inParamMap.put("account1", null);
        inParamMap.put("account2", null);
        inParamMap.put("txn_date", null);
        inParamMap.put("Terminal", null);
        inParamMap.put("UniKey", null);
        //id платежа
        inParamMap.put("txn_id", id);
        inParamMap.put("account", phoneNumber);
        inParamMap.put("sum", amount);
        // operatorId must not be null, because its getId() value is what is sent as Operator.
        inParamMap.put("Operator", operatorId.getId());

        SqlParameterSource in = new MapSqlParameterSource(inParamMap);
        Map<String, Object> simpleJdbcCallResult = simpleJdbcCall.execute(in);

        List<QiwiStoredResultDto> resultSet = (List<QiwiStoredResultDto>) simpleJdbcCallResult.get("items");
        // If the procedure returns no result set or an empty one, callers get a DTO with only
        // result set to 1, while fields such as comment and driverSumDolg stay unset.
        if (Objects.isNull(resultSet) || resultSet.isEmpty()) {
            return QiwiStoredResultDto.builder().result(1).build();
        }
        // Any rows after the first are ignored.
        return resultSet.get(0);
    }

    class QiwiResultRowMapper implements RowMapper<QiwiStoredResultDto> {

        @Override
        public QiwiStoredResultDto mapRow(ResultSet rs, int rowNum) throws SQLException {
            // Columns are read by name; getInt yields 0 for SQL NULL in result, UniKey and Driver,
            // while getBigDecimal yields null.
            return QiwiStoredResultDto.builder().result(rs.getInt("result"))
                    .comment(rs.getString("comment"))
                    .uniKey(rs.getInt("UniKey"))
                    .driverId(rs.getInt("Driver"))
                    .driverSumDolg(rs.getBigDecimal("DriverSUMDolg"))
                    .build();
        }
    }
}
