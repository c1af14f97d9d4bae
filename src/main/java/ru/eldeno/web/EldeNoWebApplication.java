/*
 * Boots the Spring application; auto-configuration and component scanning start from this package,
 * and main passes its arguments to SpringApplication.
 */
package ru.eldeno.web;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class EldeNoWebApplication {

    public static void main(String[] args) {
        SpringApplication.run(EldeNoWebApplication.class, args);
    }

}
