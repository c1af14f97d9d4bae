/*
 * Spring Data JPA repository for AccountingTransaction rows keyed by Integer; findById returns an
 * empty Optional when no row matches.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.models.AccountingTransaction;

public interface AccountingTransactionRepository extends JpaRepository<AccountingTransaction, Integer> {
    @Override
    Optional<AccountingTransaction> findById(Integer id);
}
