/*
 * Enables Spring's asynchronous method execution and supplies the thread pool that it runs on.
 */
package ru.eldeno.web.configurations;

import org.springframework.boot.task.TaskExecutorBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * The executor that CkassaCommandServiceImpl.startCommandProcess runs on.
 */
@Configuration
@EnableAsync
public class AsyncConfiguration {

    @Bean
    public ThreadPoolTaskExecutor threadPoolTaskExecutor(TaskExecutorBuilder taskExecutorBuilder) {
        // Spring Boot preconfigures the builder from its spring.task.execution properties, so pool
        // size and queue come from configuration.
        return taskExecutorBuilder.build();
    }
}
