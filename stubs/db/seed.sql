-- What the dispatch database holds for the service to work with: a ckassa shop that points at the
-- ckassa stand-in (stubs/ckassa) and at the key file that stubs/setup.sh makes, a passenger phone, a
-- driver with a main phone and a DriversPlace row, the QIWIProperties row of operator 8 (CKASSA), the
-- CashInT and CashType rows that the shop names, and an order of that driver for the passenger.
INSERT INTO CashType (UniKey, CashName, Comments, IsClearing) VALUES (1, 'CKASSA', 'Card top-ups', 0)
ON CONFLICT DO NOTHING;
INSERT INTO CashInT (UNIKEY, IsClearing, IsDefault, CashInName, DbKr) VALUES (1, 0, false, 'Card top-up', 1)
ON CONFLICT DO NOTHING;
INSERT INTO ckassa_shops (id, org_id, enable_sms_confirm, shop_token, base_url_merchant, base_url_shop, key_file_name,
                          key_file_password, service_code_account, service_code_wallet, security_key,
                          driver_payment_operation_type_id, driver_payment_kassa_id, payment_account_comission,
                          payment_wallet_comission, fiscal_type, hold_ttl)
VALUES (1, 1, false, 'shop-token', 'http://127.0.0.1:8091/merchant/', 'http://127.0.0.1:8091/shop/',
        'stubs/ckassa/shop.p12', 'changeit', '1000-1', '1000-2', 'shop-security-key', 1, 1, 2.5, 2, 'none', 600)
ON CONFLICT DO NOTHING;
INSERT INTO BLACKLISTTEL (unikey, NUMTEL, PhoneType, FIO, email) VALUES
    (1, '+79000000001', 1, 'Passenger', 'passenger@example.com'),
    (2, '+79000000002', 1, 'Driver', NULL)
ON CONFLICT DO NOTHING;
INSERT INTO DRIVERS (UNIKEY, FA, IM, v_state) VALUES (1, 'Driver', 'Main', 0) ON CONFLICT DO NOTHING;
INSERT INTO PhoneDrivers (DriverKey, PhoneKey, isMain) VALUES (1, 2, true) ON CONFLICT DO NOTHING;
INSERT INTO DriversPlace (Driver, TMP_CallSign, TMP_FIO, ActiveBalance) VALUES (1, 101, 'Driver Main', 0)
ON CONFLICT DO NOTHING;
INSERT INTO QIWIProperties (UniKey, QIWI_Operator, ChannelName, isEnabled) VALUES (1, 8, 'CKASSA', true)
ON CONFLICT DO NOTHING;
INSERT INTO BASE (UNIKEY, PRICE, LOCKBAS, isClearing, PriceFull, PhoneKey, DRIVER) VALUES (1, 500, 0, false, 500, 1, 1)
ON CONFLICT DO NOTHING;

SELECT setval(pg_get_serial_sequence('cashtype', 'unikey'), (SELECT max(UniKey) FROM CashType));
SELECT setval(pg_get_serial_sequence('cashint', 'unikey'), (SELECT max(UNIKEY) FROM CashInT));
SELECT setval(pg_get_serial_sequence('ckassa_shops', 'id'), (SELECT max(id) FROM ckassa_shops));
SELECT setval(pg_get_serial_sequence('blacklisttel', 'unikey'), (SELECT max(unikey) FROM BLACKLISTTEL));
SELECT setval(pg_get_serial_sequence('drivers', 'unikey'), (SELECT max(UNIKEY) FROM DRIVERS));
SELECT setval(pg_get_serial_sequence('qiwiproperties', 'unikey'), (SELECT max(UniKey) FROM QIWIProperties));
SELECT setval(pg_get_serial_sequence('base', 'unikey'), (SELECT max(UNIKEY) FROM BASE));
