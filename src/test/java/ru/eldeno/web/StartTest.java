/*
 * Checks the service's start-up wiring: the command scheduler, an open ckassa callback and a login
 * redirect for everything else.
 */
package ru.eldeno.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class StartTest extends JobTest {

    @Test
    void schedulerPollsCommandsCallbacksAreOpenAndAllElseIsBehindTheLoginForm() throws Exception {
        // An unknown command is still removed from ckassa_commands, which shows the scheduler
        // picked it up.
        command("UNKNOWN");
        await(() -> count("ckassa_commands") == 0);

        ResponseEntity<String> callback = rest.postForEntity("/ckassa/card-reg",
                Map.of("clientInfo", "x", "cardToken", "y"), String.class);
        assertEquals(HttpStatus.OK, callback.getStatusCode());
        assertEquals(0, count("ckassa_cards") + count("MessageQueue"));

        // An anonymous request to the root is redirected with 302 to the login page.
        ResponseEntity<String> home = rest.getForEntity("/", String.class);
        assertEquals(HttpStatus.FOUND, home.getStatusCode());
        assertTrue(home.getHeaders().getLocation().getPath().endsWith("/login"));
    }
}
