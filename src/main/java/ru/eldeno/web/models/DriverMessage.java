/*
 * JPA entity for a DriverMessages row linked to one Driver. It holds the text, a direction flag,
 * sent and locked flags, creation and send times, and the ids of the creating and sending users.
 * Lombok supplies accessors, both constructors and a builder.
 */
package ru.eldeno.web.models;

import java.time.ZonedDateTime;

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

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(name = "DriverMessages")
public class DriverMessage {
    @Id
    @Column(name = "UniKey")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Many-to-one fetches eagerly by default, so loading a message also loads the Driver
     * referenced by the Driver column.
     */
    @JoinColumn(name = "Driver")
    @ManyToOne
    private Driver driver;

    /**
     * Hibernate never writes this column, so its value must come from the database, and after a
     * save the in-memory field is unchanged until the entity is reloaded.
     */
    @Column(name = "DateCreate", insertable = false, updatable = false)
    private ZonedDateTime dateCreate;

    @Column(name = "UserCreate")
    private Integer userCreateId;

    @Column(name = "Message", length = 1024)
    private String messageBody;

    @Column(name = "InOut")
    private Boolean inOut;

    @Column(name = "isSend")
    private Boolean isSend;

    /**
     * This column is left out of inserts but included in updates, so a send time can be stored
     * only by updating an existing message.
     */
    @Column(name = "DateSend", insertable = false)
    private ZonedDateTime dateSend;

    @Column(name = "isLocked")
    private Boolean isLocked;

    /**
     * Set together with dateSend when the message is marked as sent.
     */
    @Column(name = "UserSend")
    private Integer userSendId;
}
