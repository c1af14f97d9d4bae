/*
 * Maps one row of the MessageQueue table: a message with its command, text, optional URL and
 * recipient type, tied to a Driver and a Phone row.
 */
package ru.eldeno.web.models;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A message waiting to be delivered to a driver or to a passenger's phone.
 */
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(name = "MessageQueue")
public class MessageQueue {
    /**
     * UniKey is an identity column, so the id stays null until the row is inserted and the
     * database assigns it.
     */
    @Id
    @Column(name = "UniKey")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "Command", length = 32)
    private String command;

    @Column(name = "Message", length = 1024)
    private String message;

    @JoinColumn(name = "Driver")
    @ManyToOne
    private Driver driver;

    @JoinColumn(name = "PhoneKey")
    @ManyToOne
    private Phone phone;

    @Column(name = "Url", length = 4000)
    private String url;

    /**
     * Tests query this column with DRIVER or PASSENGER.
     */
    @Column(name = "RecipientType", length = 16)
    private String recipientType;
}
