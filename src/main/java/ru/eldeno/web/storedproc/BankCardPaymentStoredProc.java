/*
 * Records a driver's bank-card payment by calling the stored procedure P_BANK_CARD_PAYMENT once
 * through a SimpleJdbcCall built on the injected JdbcTemplate. The caller's six values go in as
 * named parameters and every other parameter is sent as null. The procedure's return value and
 * output are discarded.
 */
package ru.eldeno.web.storedproc;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
import org.springframework.stereotype.Component;

@Component
public class BankCardPaymentStoredProc {

    private JdbcTemplate jdbcTemplate;

    BankCardPaymentStoredProc(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void createDriverPayment(Integer driverId,
                                    Integer orderId, String cardMask, String rrn, BigDecimal amount,
                                    Integer ckassaPaymentId) {

        // чтение резульата при использовании именованных полей
        jdbcTemplate.setResultsMapCaseInsensitive(true);

        // A new call object is built on every invocation; withReturnValue registers the
        // procedure's return value, but the map returned by execute is never read.
        SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(jdbcTemplate)
                .withProcedureName("P_BANK_CARD_PAYMENT")
                .withReturnValue();

        // входные параметры
        Map<String, Object> inParamMap = new HashMap<>();

        // R is sent as the constant 5 on every call, and each key must match a parameter name of
        // the procedure.
        inParamMap.put("R", 5);
        inParamMap.put("UniKey", null);
        // The Java argument names differ from the parameter names: the payment id is sent as Id
        // and the order id as OrderKey.
        inParamMap.put("Id", ckassaPaymentId);
        inParamMap.put("Driver", driverId);
        inParamMap.put("OrderKey", orderId);
        inParamMap.put("RRN", rrn);
        inParamMap.put("CardNumber", cardMask);
        inParamMap.put("Amount", amount);
        // Unused parameters are still listed with null values, so each one is passed explicitly as
        // SQL NULL.
        inParamMap.put("Status", null);
        inParamMap.put("Payment", null);
        inParamMap.put("QIWI_AGENT", null);
        inParamMap.put("UserKey", null);
        inParamMap.put("AuthrizationCode", null);
        inParamMap.put("PaymentInfo", null);
        inParamMap.put("Description", null);
        inParamMap.put("FiscalizationFlag", null);

        inParamMap.put("CreatedAt", null);
        inParamMap.put("CardType", null);
        inParamMap.put("TID", null);
        inParamMap.put("MID", null);
        inParamMap.put("DeviceId", null);
        inParamMap.put("DeviceName", null);
        inParamMap.put("DeviceModel", null);
        inParamMap.put("Slip", null);
        inParamMap.put("Reason", null);

        inParamMap.put("SelectOrder", null);
        SqlParameterSource in = new MapSqlParameterSource(inParamMap);
        simpleJdbcCall.execute(in);
    }
}
