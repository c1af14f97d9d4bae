package ru.eldeno.web.ckassa.dto;

import lombok.Builder;
import lombok.Getter;

/**
 * A named property of a payment request; it is signed as its name, then its value.
 */
@Builder
@Getter
public class CkassaPaymentProps {
    private String name;
    private String value;
}
