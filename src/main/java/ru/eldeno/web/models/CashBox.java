/*
 * JPA entity mapping each row of the CashType table to a cash box with a name, a comment, a
 * clearing flag, timestamps and the ids of the creating and updating users. Lombok generates
 * accessors, the no-args constructor JPA needs, an all-args constructor and a builder.
 */
package ru.eldeno.web.models;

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

@Entity
@Table(name = "CashType")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class CashBox {
    /**
     * The database identity column assigns the key on insert, so a built instance holds null here
     * until it is persisted.
     */
    @Id
    @Column(name = "UniKey")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "CashName", length = 32)
    private String name;

    @Column(name = "Comments", length = 128)
    private String comments;

    /**
     * This is a primitive short, so a new instance holds 0 unless a value is set.
     */
    @Column(name = "IsClearing")
    private short isClearing;

    @Column(name = "CreateDate")
    private ZonedDateTime dateCreated;

    @Column(name = "LastUpdate")
    private ZonedDateTime dateUpdated;

    /**
     * The field name starts with a capital letter, so Lombok generates getUserCreatedId and
     * setUserCreatedId, and the builder method is UserCreatedId.
     */
    @Column(name = "UserCreated")
    private Integer UserCreatedId;

    @Column(name = "UserUpdated")
    private Integer userUpdatedId;
}
