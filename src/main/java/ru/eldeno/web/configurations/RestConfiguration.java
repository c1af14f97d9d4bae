package ru.eldeno.web.configurations;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestInterceptor;

/**
 * The interceptor that CkassaRequestServiceImpl adds to every request it sends to ckassa.
 */
@Configuration
public class RestConfiguration {

    @Bean
    public ClientHttpRequestInterceptor clientHttpRequestInterceptor() {
        return (request, body, execution) -> execution.execute(request, body);
    }
}
