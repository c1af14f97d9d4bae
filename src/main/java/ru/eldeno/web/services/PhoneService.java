/*
 * Contract for finding the Driver tied to a phone by the phone's id.
 */
package ru.eldeno.web.services;

import ru.eldeno.web.models.Driver;

public interface PhoneService {
    Driver getDriverByPhoneId(Integer phoneId);
}
