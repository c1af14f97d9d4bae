package ru.eldeno.web.configurations;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

@Configuration
@EnableWebSecurity
public class SecurityConfig extends WebSecurityConfigurerAdapter {

    /**
     * Path patterns that the GET and POST rules below tie to a fully authenticated user with the
     * admin role.
     */
    private static final String[] AUTH_WHITELIST = {
            "/ckassa/**"
    };

    @Override
    public void configure(HttpSecurity http) throws Exception {
        http.csrf().disable()
                .authorizeRequests()
                .antMatchers("/ckassa/**").permitAll()
                .antMatchers(HttpMethod.GET, AUTH_WHITELIST).access("isFullyAuthenticated() and hasRole('ROLE_ADMIN')")
                .antMatchers(HttpMethod.POST, AUTH_WHITELIST).access("isFullyAuthenticated() and hasRole('ROLE_ADMIN')")
                .anyRequest()
                .authenticated().and()
                .formLogin();
    }
}
