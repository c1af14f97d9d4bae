/*
 * JPA entity for rows of the CashInT table, each giving a name, a dbKr value, a percent, comments
 * and audit fields for one kind of entry. The key comes from a database identity column, so it
 * stays null until the row is inserted. Lombok supplies the builder, the constructors, the getters
 * and the setters.
 */
package ru.eldeno.web.enums;

import java.time.ZonedDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Entity
@Table(name = "CashInT")
@NoArgsConstructor
@AllArgsConstructor
public class AccountingTransactionType {
    @Getter
    @Setter
    @Id
    @Column(name = "UNIKEY")
    @GeneratedValue (strategy = GenerationType.IDENTITY)
    private Integer id;

    @Getter
    @Setter
    @Column(name = "IsClearing")
    private short isClearing;

    @Getter
    @Setter
    @Column(name = "IsDefault")
    private Boolean isDefault;

    @Getter
    @Setter
    @Column(name = "UserUpdated")
    private Integer userUpdatedId;

    @Getter
    @Setter
    @Column(name = "UserCreated")
    private Integer userCreatedId;

    @Getter
    @Setter
    @Column(name = "CashInName", length=64)
    private String name;

    @Getter
    @Setter
    @Column(name = "DbKr")
    private Integer dbKr;

    @Getter
    @Setter
    @Column(name = "Percents", length=128)
    private Double percents;

    @Getter
    @Setter
    @Column(name = "Comments", length=512)
    private String comments;

    /**
     * JPA leaves this column out of inserts and updates, so its value is only read back from the
     * row, and setting it never changes the database.
     */
    @Getter
    @Setter
    @Column(name = "CreateDate", insertable = false, updatable = false)
    private ZonedDateTime dateCreated;

    @Getter
    @Setter
    @Column(name = "LastUpdate")
    private ZonedDateTime dateUpdated;

}
