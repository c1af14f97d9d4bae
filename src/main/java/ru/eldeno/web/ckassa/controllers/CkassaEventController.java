/*
 * Receives POST callbacks under /ckassa and passes each validated JSON body to a service. Card
 * registration events go to CkassaBaseService and payment state events go to CkassaPaymentService.
 * Both services are injected through setters, so they are in place before a request is handled.
 * Each handler returns an empty 200 response unless validation fails or the service throws.
 */
package ru.eldeno.web.ckassa.controllers;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

import ru.eldeno.web.ckassa.dto.CkassaCardRegistrationEventDto;
import ru.eldeno.web.ckassa.dto.CkassaPaymentEventDto;
import ru.eldeno.web.ckassa.services.CkassaBaseService;
import ru.eldeno.web.ckassa.services.CkassaPaymentService;

@RestController
@RequestMapping("/ckassa")
public class CkassaEventController {

    private CkassaBaseService ckassaBaseService;
    private CkassaPaymentService ckassaPaymentService;


    @Autowired
    public void setCkassaBaseService(CkassaBaseService ckassaBaseService) {
        this.ckassaBaseService = ckassaBaseService;
    }

    @Autowired
    public void setCkassaPaymentService(CkassaPaymentService ckassaPaymentService) {
        this.ckassaPaymentService = ckassaPaymentService;
    }


    /**
     * Card registration events are posted to /ckassa/card-reg.
     */
    @RequestMapping(value = "/card-reg", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.OK)
    public void cardRegistrationCallback(@RequestBody @Valid CkassaCardRegistrationEventDto dto) {
        ckassaBaseService.confirmCardRegistration(dto);
    }

    /**
     * Payment state events are posted to /ckassa/ itself.
     */
    @RequestMapping(value = "/", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.OK)
    public void paymentStateCallback(@RequestBody @Valid CkassaPaymentEventDto dto) {
        ckassaPaymentService.setPaymentState(dto);
    }

}
