/*
 * Carries the state that a ckassa user check returns, readable through a getter only.
 */
package ru.eldeno.web.ckassa.dto;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import ru.eldeno.web.ckassa.enums.CkassaUserState;

public class CkassaUserCheckResponseDto {

    @Enumerated(EnumType.STRING)
    private CkassaUserState state;


    public CkassaUserState getState() {
        return state;
    }
}
