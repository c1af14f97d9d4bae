/*
 * JPA entity for one row of ckassa_cards, linked many-to-one to a CkassaUser through
 * ckassa_user_id. Lombok generates the accessors, the no-args constructor JPA needs, and a
 * builder. state is the only column declared non-null, and a builder call that never sets state
 * leaves it null, so the insert fails.
 */
package ru.eldeno.web.ckassa.models;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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
import ru.eldeno.web.ckassa.enums.CkassaCardState;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "ckassa_cards")
public class CkassaCard {

    /**
     * Null until the row is inserted, because the database assigns an identity value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @ManyToOne
    @JoinColumn(name = "ckassa_user_id")
    private CkassaUser user;

    @Column(name = "card_mask", length = 128)
    private String cardMask;

    @Column(name = "card_type", length = 128)
    private String cardType;

    @Column(name = "card_token", length = 128)
    private String cardToken;

    /**
     * Stored as the constant name, so renaming a CkassaCardState constant makes existing rows fail
     * to load.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, name = "state", length = 128)
    private CkassaCardState state;

    @Column(name = "reg_pay_num", length = 128)
    private String regPayNum;

    @Column(name = "method_type", length = 128)
    private String methodType;

    /**
     * Allowed up to 4000 characters, while every other string column here is capped at 128.
     */
    @Column(name = "pay_url", length = 4000)
    private String payUrl;

    @Column(name = "request_uuid", length = 128)
    private String requestUuid;
}
