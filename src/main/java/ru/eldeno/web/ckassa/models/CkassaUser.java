/*
 * JPA entity for the table ckassa_users that links a phone to a CKassa shop and holds the user
 * token and a state, stored as the enum constant's name. A new object starts inactive whether it
 * comes from the Lombok builder or the no-argument constructor. The all-arguments constructor,
 * which the builder calls, takes whatever state it is given. createDate is never written by JPA,
 * so its value comes only from the database row or from an explicit setter call.
 */
package ru.eldeno.web.ckassa.models;

import java.time.ZonedDateTime;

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

import lombok.Builder;
import ru.eldeno.web.ckassa.enums.CkassaUserState;
import ru.eldeno.web.models.Phone;

/**
 * Данные пользователе платежной системы CKassa
 */
@Entity
@Table(name = "ckassa_users")
@Builder
public class CkassaUser {
    /**
     * The one source of the initial state, shared by the builder default and the no-argument
     * constructor so that both start a user as inactive.
     */
    private static CkassaUserState defaultState() {
        return CkassaUserState.inactive;
    }

    /**
     * Идентификатор пользователя
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Магазин CKassa
     */
    @JoinColumn(name = "ckassa_shop_id")
    @ManyToOne
    private CkassaShop ckassaShop;

    /**
     * Телефон пользователя
     */
    @JoinColumn(name = "phone_id")
    @ManyToOne
    private Phone phone;

    /**
     * Токен пользователя CKassa
     */
    @Column(name = "user_token", length = 512)
    private String userToken;

    /**
     * Состояние пользователя
     */
    @Column(nullable = false, name = "state", length = 128)
    @Enumerated(EnumType.STRING)
    @Builder.Default
    private CkassaUserState state = defaultState();

    /**
     * Дата создания
     */
    @Column(name = "create_date", updatable = false, insertable = false)
    private ZonedDateTime createDate;


    /**
     * Called by the Lombok builder, and it assigns every field exactly as passed. The state is not
     * checked here, but the column is declared non-null, so a null state should not reach the
     * database.
     */
    public CkassaUser(Integer id, CkassaShop ckassaShop, Phone phone, String userToken, CkassaUserState state, ZonedDateTime createDate) {
        this.id = id;
        this.ckassaShop = ckassaShop;
        this.phone = phone;
        this.userToken = userToken;
        this.state = state;
        this.createDate = createDate;
    }


    public Integer getId() {
        return id;
    }

    public CkassaShop getCkassaShop() {
        return ckassaShop;
    }

    public Phone getPhone() {
        return phone;
    }

    public String getUserToken() {
        return userToken;
    }

    public CkassaUserState getState() {
        return state;
    }

    /**
     * The column is excluded from insert and update, so an entity that has not been read back from
     * the database holds only what was set in Java, which is null unless setCreateDate was called.
     */
    public ZonedDateTime getCreateDate() {
        return createDate;
    }


    public void setId(Integer id) {
        this.id = id;
    }

    public void setCkassaShop(CkassaShop ckassaShop) {
        this.ckassaShop = ckassaShop;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setState(CkassaUserState state) {
        this.state = state;
    }

    public void setCreateDate(ZonedDateTime createDate) {
        this.createDate = createDate;
    }

    /**
     * With Builder.Default, Lombok removes the initializer from the field, so this constructor
     * must assign the default itself. Without this line, objects made with new would start with a
     * null state.
     */
    public CkassaUser() {
        this.state = defaultState();
    }

}
