/*
 * Turns on Spring's scheduled task support, so methods marked @Scheduled in other beans run on
 * their schedules.
 */
package ru.eldeno.web.configurations;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration
@EnableScheduling
public class SchedulerConfiguration {
}
