/*
 * Carries a ckassa user registration answer: the user's state and user token, with getters and no
 * setters.
 */
package ru.eldeno.web.ckassa.dto;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import ru.eldeno.web.ckassa.enums.CkassaUserState;

public class CkassaUserRegistrationResponseDto {

    @Enumerated(EnumType.STRING)
    private CkassaUserState state;

    private String userToken;


    public CkassaUserState getState() {
        return state;
    }

    public String getUserToken() {
        return userToken;
    }
}
