/*
 * Spring Data JPA repository for AccountingTransactionType rows keyed by Integer; findById returns
 * an empty Optional when the id has no row.
 */
package ru.eldeno.web.repositories;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

import ru.eldeno.web.enums.AccountingTransactionType;

public interface AccountingTransactionTypeRepository extends JpaRepository<AccountingTransactionType, Integer> {
    @Override
    Optional<AccountingTransactionType> findById(Integer id);
}
