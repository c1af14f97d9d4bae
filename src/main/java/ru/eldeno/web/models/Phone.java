package ru.eldeno.web.models;

import java.time.ZonedDateTime;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import ru.eldeno.web.enums.PhoneType;

/**
 * Телефонная запись.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "BLACKLISTTEL")
public class Phone {

    /**
     * Первичный ключ.
     */
    @Id
    @Column(name = "unikey")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Номер телефона.
     */
    @Column(name = "NUMTEL", length = 20)
    private String phoneNumber;

    /**
     * Комментарий по телефону.
     */
    @Column(name = "BlackListComment", length = 64)
    private String comment;

    /**
     * Количество звонков с этого телефона за всё время.
     */
    @Column(name = "StatCallAll")
    private Integer statCallAll;

    /**
     * Количество отмен (по телефону) заказов за всё время.
     */
    @Column(name = "StatRefusal")
    private Integer statRefusal;

    /**
     * Признак включения телефона в чёрный список.
     */
    @Column(name = "IsBlackList")
    private Boolean isBlackList;

    /**
     * Тип телефона.
     */
    @Column(name = "PhoneType")
    private Integer phoneType;

    /**
     * Тип телефона. Расширение для удобной работы.
     */
    @Column(name = "PhoneType", insertable = false, updatable = false)
    @Convert(converter = PhoneTypeConverter.class)
    private PhoneType phoneTypeValue;

    /**
     * Секретное слово, кодовое слово.
     */
    @Column(name = "Word1", length = 16)
    private String secretCode;

    /**
     * Использовать аудио-робота.
     */
    @Column(name = "isAudioRobotEnabled")
    private Boolean isAudioRobotEnabled;

    /**
     * Дата последнего изменения записи в БД.
     */
    @Column(name = "UpdateDate", updatable = false)
    private ZonedDateTime updateDate;

    /**
     * Дата добавления телефонной записи.
     */
    @Column(name = "CreateDatePhone")
    private ZonedDateTime createDatePhone;

    /**
     * Дата рождения клиента.
     */
    @Column(name = "BirthDate")
    private ZonedDateTime birthDate;

    /**
     * Дата подтверждения регистрации.
     */
    @Column(name = "DateRegistrationConfirm")
    private ZonedDateTime dateRegistrationConfirm;

    /**
     * Предыдущее значение statCallAll.
     */
    @Column(name = "PrevStatCallAll")
    private Integer prevStatCallAll;

    /**
     * Предыдущее значение statRefusal.
     */
    @Column(name = "PrevStatRefusal")
    private Integer prevStatRefusal;

    /**
     * ФИО клиента.
     */
    @Column(name = "FIO", length = 64)
    private String fio;

    /**
     * Промокод клиента.
     */
    @Column(name = "PROMOCODE", length = 32)
    private String promoCode;

    /**
     * Город из которого зарегистрирован клиент.
     */
    @Column(name = "GeoRegionFrom")
    private Integer geoRegionFrom;

    /**
     * Ссылка на другой телефон в пирамиде.
     */
    @Column(name = "PiramideParentKey")
    private Integer piramideParentKey;

    /**
     * Количество очков пирамиды.
     */
    @Column(name = "PiramidePoints")
    private Integer piramidePoints;

    /**
     * Разрешены SMS уведомления.
     */
    @Column(name = "IS_SMS_ENABLED")
    private Boolean isSmsEnabled;

    /**
     * Связь с водителями.
     */
    @OneToMany(mappedBy = "phoneId", fetch = FetchType.LAZY)
    private List<PhoneDriver> driversList;

    /**
     * E-mail.
     */
    @Column(name = "email", length = 256)
    private String email;

    /**
     * Возвращает идентификатор первого связанного с телефоном водителя.
     * В базе для телефона существует связь многие-ко-многим.
     * @return идентификатор водителя или null, если связей нет.
     */
    public Integer getDriverId() {
        // The list is null on an object built with the constructor and not filled in, and empty
        // when the phone has no driver links; both checks are needed before get(0). Reading this
        // lazy list needs an open persistence context.
        if (getDriversList() != null && !getDriversList().isEmpty()) {
            // Takes whichever link comes first in list order. The isMain flag is not consulted and
            // the mapping declares no ordering, so with several linked drivers "first" is not the
            // main driver by rule.
            return getDriversList().get(0).getDriverId();
        }
        // Null here means either no list or no links; callers cannot tell the two apart and must
        // handle null.
        return null;
    }
}
