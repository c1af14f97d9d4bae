package ru.eldeno.web.models;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import ru.eldeno.web.enums.PhoneType;

/**
 * Конвертер для PhoneType.
 */
@Converter(autoApply = true)
public class PhoneTypeConverter implements AttributeConverter<PhoneType, Integer> {

    /**
     * Преобразовать PhoneType в тип соответствующий полю.
     * @param attribute тип телефона.
     * @return значение соответствующее полю в таблице.
     */
    @Override
    public Integer convertToDatabaseColumn(PhoneType attribute) {
        // The attribute is dereferenced directly, so a null PhoneType cannot be written through
        // this converter.
        return attribute.getPhoneTypeValue();
    }

    /**
     * Достать атрибут из поля в БД.
     * @param dbData значение в таблице.
     * @return значение из таблицы сконвертированное в PhoneType.
     */
    @Override
    public PhoneType convertToEntityAttribute(Integer dbData) {
        // The lookup from the stored number is done by PhoneType.valueOf; a null column value is
        // passed on to it.
        return PhoneType.valueOf(dbData);
    }
}
