/*
 * Maps a phone id to its Driver in two lookups. It first loads the Phone by id, then loads the
 * Driver by the driver id stored on that phone. Both lookups use repositories from the
 * setter-injected Repositories bean inside one javax transaction.
 */
package ru.eldeno.web.services;

import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.eldeno.web.models.Driver;
import ru.eldeno.web.models.Phone;
import ru.eldeno.web.repositories.Repositories;

@Service
public class PhoneServiceImpl implements PhoneService {
    private Repositories repositories;

    @Autowired
    public void setRepositories(Repositories repositories) {
        this.repositories = repositories;
    }

    @Override
    @Transactional
    public Driver getDriverByPhoneId(Integer phoneId) {
        Optional<Phone> phoneOptional = repositories.getPhoneRepository().findById(phoneId);
        // An unknown phone id returns null rather than throwing.
        if (phoneOptional.isEmpty()) {
            return null;
        }
        Phone phone = phoneOptional.get();
        Integer driverId =  phone.getDriverId();
        // If the stored driver id has no Driver row, orElse turns the empty Optional into null.
        return repositories.getDriverRepository().findById(driverId).orElse(null);
    }
}
