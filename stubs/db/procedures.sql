-- Stand-ins for the dispatch database's stored procedures P_QIWI and P_BANK_CARD_PAYMENT, written for
-- PostgreSQL with the parameters that QiwiStoredProc and BankCardPaymentStoredProc pass.

-- P_QIWI, as QiwiStoredProc calls it (R = 3): records the payment as a QIWI row for the driver whose
-- phone number is the account, credits that driver's DriversPlace.ActiveBalance with sum and opens
-- items on the result row. Without a driver for the phone the result is 1 and nothing is written.
CREATE OR REPLACE FUNCTION P_QIWI(R INTEGER, SelectOrder INTEGER, ChannelKey INTEGER, account1 VARCHAR,
                                  account2 VARCHAR, txn_date TIMESTAMPTZ, Terminal INTEGER, UniKey INTEGER,
                                  txn_id VARCHAR, account VARCHAR, sum NUMERIC, Operator INTEGER,
                                  OUT items REFCURSOR) AS $$
#variable_conflict use_variable
DECLARE
    driver_key INTEGER;
    qiwi_key INTEGER;
    balance NUMERIC;
BEGIN
    SELECT pd.DriverKey INTO driver_key
    FROM PhoneDrivers pd JOIN BLACKLISTTEL p ON p.unikey = pd.PhoneKey
    WHERE p.NUMTEL = account
    ORDER BY pd.isMain DESC NULLS LAST
    LIMIT 1;
    IF driver_key IS NULL THEN
        OPEN items FOR SELECT 1 AS result, 'Driver not found for account ' || account AS comment,
                              NULL::INTEGER AS UniKey, NULL::INTEGER AS Driver, NULL::NUMERIC AS DriverSUMDolg;
        RETURN;
    END IF;
    INSERT INTO QIWI (DateIN, txn_id, account, account1, account2, sum, txn_date, comment, Terminal, Operator, ChannelKey)
    VALUES (now(), txn_id, account, account1, account2, sum, COALESCE(txn_date, now()), 'Driver ' || driver_key,
            Terminal, Operator, ChannelKey)
    RETURNING QIWI.UniKey INTO qiwi_key;
    UPDATE DriversPlace SET ActiveBalance = COALESCE(ActiveBalance, 0) + sum
    WHERE Driver = driver_key
    RETURNING ActiveBalance INTO balance;
    OPEN items FOR SELECT 0 AS result, 'OK' AS comment, qiwi_key AS UniKey, driver_key AS Driver,
                          balance AS DriverSUMDolg;
END;
$$ LANGUAGE plpgsql;

-- P_BANK_CARD_PAYMENT, as BankCardPaymentStoredProc calls it (R = 5): records the card payment of a
-- driver's order as a BankCardPayment row with the fields passed and returns its UniKey.
CREATE OR REPLACE FUNCTION P_BANK_CARD_PAYMENT(R INTEGER, UniKey INTEGER, Id INTEGER, Driver INTEGER, OrderKey INTEGER,
                                               RRN VARCHAR, CardNumber VARCHAR, Amount NUMERIC, Status INTEGER,
                                               Payment INTEGER, QIWI_AGENT INTEGER, UserKey INTEGER,
                                               AuthrizationCode VARCHAR, PaymentInfo VARCHAR, Description VARCHAR,
                                               FiscalizationFlag BOOLEAN, CreatedAt TIMESTAMPTZ, CardType INTEGER,
                                               TID VARCHAR, MID VARCHAR, DeviceId INTEGER, DeviceName VARCHAR,
                                               DeviceModel VARCHAR, Slip VARCHAR, Reason VARCHAR,
                                               SelectOrder INTEGER) RETURNS INTEGER AS $$
#variable_conflict use_variable
DECLARE
    payment_key INTEGER;
BEGIN
    INSERT INTO BankCardPayment (Driver, OrderKey, Status, Payment, AuthrizationCode, CardNumber, PaymentInfo, Amount,
                                 Description, FiscalizationFlag, CreatedAt, RRN, CardType, TID, MID, DeviceId,
                                 DeviceName, DeviceModel, Slip, QIWI_AGENT)
    VALUES (Driver, OrderKey, Status, Payment, AuthrizationCode, CardNumber, PaymentInfo, Amount,
            Description, FiscalizationFlag, COALESCE(CreatedAt, now()), RRN, CardType, TID, MID, DeviceId,
            DeviceName, DeviceModel, Slip, QIWI_AGENT)
    RETURNING BankCardPayment.UniKey INTO payment_key;
    RETURN payment_key;
END;
$$ LANGUAGE plpgsql;
