/*
 * JPA entity for the DRIVERS table, holding a driver's name parts, birth date, several integer
 * columns and a lazily loaded list of phone rows. Lombok generates only getters and setters, so
 * instances are created with the implicit no-args constructor and filled through setters.
 */
package ru.eldeno.web.models;

import java.time.ZonedDateTime;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "DRIVERS")
@Getter
@Setter
public class Driver {
    @Id
    @Column(name = "UNIKEY")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "FA", length = 32)
    private String lastName;

    @Column(name = "IM", length = 32)
    private String firstName;

    @Column(name = "OT", length = 32)
    private String middleName;

    @Column(name = "LPSrc")
    private Integer lpsrc;

    @Column(name = "ATPKey")
    private Integer atpKey;

    @Column(name = "BirthDate")
    private ZonedDateTime birthDate;

    @Column(name = "POS_TERMINAL_OWNER")
    private Integer posTerminalOwnerType;

    @Column(name = "v_state")
    private Integer fired;

    @OneToMany(mappedBy = "id.driver", fetch = FetchType.LAZY)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private List<PhoneDriver> phoneList;
}
