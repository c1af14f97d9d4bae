/*
 * Maps rows of the QIWIProperties table, each holding an operator number, a channel name of up to
 * 32 characters and an enabled flag.
 */
package ru.eldeno.web.models;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "QIWIProperties")
public class QiwiProperties {

    /**
     * The database identity column assigns this key on insert, so a new instance holds null until
     * it is persisted.
     */
    @Id
    @Column(name = "UniKey")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "QIWI_Operator")
    private Integer qiwiOperator;

    @Column(name = "ChannelName", length = 32)
    private String channelName;

    @Column(name = "isEnabled")
    private Boolean isEnabled;
}
