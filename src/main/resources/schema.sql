CREATE TABLE IF NOT EXISTS BLACKLISTTEL (
    unikey SERIAL PRIMARY KEY,
    NUMTEL VARCHAR(20),
    BlackListComment VARCHAR(64),
    StatCallAll INTEGER,
    StatRefusal INTEGER,
    IsBlackList BOOLEAN,
    PhoneType INTEGER,
    Word1 VARCHAR(16),
    isAudioRobotEnabled BOOLEAN,
    UpdateDate TIMESTAMPTZ,
    CreateDatePhone TIMESTAMPTZ,
    BirthDate TIMESTAMPTZ,
    DateRegistrationConfirm TIMESTAMPTZ,
    PrevStatCallAll INTEGER,
    PrevStatRefusal INTEGER,
    FIO VARCHAR(64),
    PROMOCODE VARCHAR(32),
    GeoRegionFrom INTEGER,
    PiramideParentKey INTEGER,
    PiramidePoints INTEGER,
    IS_SMS_ENABLED BOOLEAN,
    email VARCHAR(256)
);

CREATE TABLE IF NOT EXISTS DRIVERS (
    UNIKEY SERIAL PRIMARY KEY,
    FA VARCHAR(32),
    IM VARCHAR(32),
    OT VARCHAR(32),
    LPSrc INTEGER,
    ATPKey INTEGER,
    BirthDate TIMESTAMPTZ,
    POS_TERMINAL_OWNER INTEGER,
    v_state INTEGER
);

CREATE TABLE IF NOT EXISTS PhoneDrivers (
    DriverKey INTEGER NOT NULL,
    PhoneKey INTEGER NOT NULL,
    isMain BOOLEAN,
    PRIMARY KEY (DriverKey, PhoneKey)
);

CREATE TABLE IF NOT EXISTS DriversPlace (
    Driver INTEGER PRIMARY KEY,
    TMP_CallSign INTEGER,
    TMP_FIO VARCHAR(255),
    TMP_GOV_NUMBER VARCHAR(255),
    ActiveBalance NUMERIC
);

CREATE TABLE IF NOT EXISTS DriverMessages (
    UniKey SERIAL PRIMARY KEY,
    Driver INTEGER,
    DateCreate TIMESTAMPTZ DEFAULT now(),
    UserCreate INTEGER,
    Message VARCHAR(1024),
    InOut BOOLEAN,
    isSend BOOLEAN,
    DateSend TIMESTAMPTZ,
    isLocked BOOLEAN,
    UserSend INTEGER
);

CREATE TABLE IF NOT EXISTS MessageQueue (
    UniKey SERIAL PRIMARY KEY,
    Command VARCHAR(32),
    Message VARCHAR(1024),
    Driver INTEGER,
    PhoneKey INTEGER,
    Url VARCHAR(4000),
    RecipientType VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS BASE (
    UNIKEY SERIAL PRIMARY KEY,
    DATEIN TIMESTAMPTZ DEFAULT now(),
    PRICE NUMERIC,
    LOCKBAS SMALLINT NOT NULL DEFAULT 0,
    isClearing BOOLEAN,
    isTaximeter BOOLEAN,
    isDiscount BOOLEAN,
    PriceFull NUMERIC,
    Debt NUMERIC,
    PhoneKey INTEGER,
    DRIVER INTEGER
);

CREATE TABLE IF NOT EXISTS CashType (
    UniKey SERIAL PRIMARY KEY,
    CashName VARCHAR(32),
    Comments VARCHAR(128),
    IsClearing SMALLINT NOT NULL DEFAULT 0,
    CreateDate TIMESTAMPTZ,
    LastUpdate TIMESTAMPTZ,
    UserCreated INTEGER,
    UserUpdated INTEGER
);

CREATE TABLE IF NOT EXISTS CashInT (
    UNIKEY SERIAL PRIMARY KEY,
    IsClearing SMALLINT NOT NULL DEFAULT 0,
    IsDefault BOOLEAN,
    UserUpdated INTEGER,
    UserCreated INTEGER,
    CashInName VARCHAR(64),
    DbKr INTEGER,
    Percents DOUBLE PRECISION,
    Comments VARCHAR(512),
    CreateDate TIMESTAMPTZ DEFAULT now(),
    LastUpdate TIMESTAMPTZ
);

CREATE TABLE IF NOT EXISTS CashIn (
    UNIKEY SERIAL PRIMARY KEY,
    DRIVER INTEGER,
    SUMMA NUMERIC,
    TYPEOF INTEGER,
    CashType INTEGER,
    COMMENT VARCHAR(128),
    DATEOF TIMESTAMPTZ,
    UserPerson INTEGER,
    ALegalPerson INTEGER,
    PNum VARCHAR(16),
    PDate TIMESTAMPTZ,
    CashInParent INTEGER,
    CreateDate TIMESTAMPTZ NOT NULL DEFAULT now(),
    LastUpdate TIMESTAMPTZ NOT NULL,
    UserUpdate INTEGER,
    UserCreate INTEGER,
    Card INTEGER
);

CREATE TABLE IF NOT EXISTS BankCardPayment (
    UniKey SERIAL PRIMARY KEY,
    Driver INTEGER,
    OrderKey INTEGER,
    DateLocalReg TIMESTAMPTZ DEFAULT now(),
    Status INTEGER,
    Payment INTEGER,
    AuthrizationCode VARCHAR(128),
    CardNumber VARCHAR(32),
    PaymentInfo VARCHAR(256),
    Amount NUMERIC,
    Description VARCHAR(256),
    FiscalizationFlag BOOLEAN,
    CreatedAt TIMESTAMPTZ,
    RRN VARCHAR(32),
    CardType INTEGER,
    TID VARCHAR(128),
    MID VARCHAR(128),
    DeviceId INTEGER,
    DeviceName VARCHAR(128),
    DeviceModel VARCHAR(128),
    Slip VARCHAR(128),
    QIWI_AGENT INTEGER
);

CREATE TABLE IF NOT EXISTS QIWI (
    UniKey SERIAL PRIMARY KEY,
    DateIN TIMESTAMPTZ,
    txn_id VARCHAR(32),
    account VARCHAR(900),
    account1 VARCHAR(20),
    account2 VARCHAR(20),
    sum NUMERIC,
    txn_date TIMESTAMPTZ,
    comment VARCHAR(512),
    CashIn INTEGER,
    Terminal INTEGER,
    Operator INTEGER,
    ChannelKey INTEGER
);

CREATE TABLE IF NOT EXISTS QIWIProperties (
    UniKey SERIAL PRIMARY KEY,
    QIWI_Operator INTEGER,
    ChannelName VARCHAR(32),
    isEnabled BOOLEAN
);

CREATE TABLE IF NOT EXISTS ckassa_shops (
    id SERIAL PRIMARY KEY,
    org_id INTEGER,
    enable_sms_confirm BOOLEAN,
    shop_token VARCHAR(512),
    base_url_merchant VARCHAR(512),
    base_url_shop VARCHAR(512),
    key_file_name VARCHAR(512),
    key_file_password VARCHAR(128),
    service_code_account VARCHAR(128),
    service_code_wallet VARCHAR(128),
    security_key VARCHAR(128),
    driver_payment_operation_type_id INTEGER,
    driver_payment_kassa_id INTEGER,
    payment_account_comission DOUBLE PRECISION,
    payment_wallet_comission DOUBLE PRECISION,
    fiscal_type VARCHAR(16),
    hold_ttl INTEGER
);

CREATE TABLE IF NOT EXISTS ckassa_users (
    id SERIAL PRIMARY KEY,
    ckassa_shop_id INTEGER,
    phone_id INTEGER,
    user_token VARCHAR(512),
    state VARCHAR(128) NOT NULL,
    create_date TIMESTAMPTZ DEFAULT now()
);

CREATE TABLE IF NOT EXISTS ckassa_cards (
    id SERIAL PRIMARY KEY,
    ckassa_user_id INTEGER,
    card_mask VARCHAR(128),
    card_type VARCHAR(128),
    card_token VARCHAR(128),
    state VARCHAR(128) NOT NULL,
    reg_pay_num VARCHAR(128),
    method_type VARCHAR(128),
    pay_url VARCHAR(4000),
    request_uuid VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS ckassa_merchants (
    id SERIAL PRIMARY KEY,
    merchant_token VARCHAR(128),
    phone VARCHAR(20) NOT NULL,
    wallet_code VARCHAR(128),
    state VARCHAR(255) NOT NULL,
    balance NUMERIC NOT NULL,
    ckassa_shop_id INTEGER NOT NULL,
    driver_id INTEGER,
    phone_id INTEGER
);

CREATE TABLE IF NOT EXISTS ckassa_payments (
    id SERIAL PRIMARY KEY,
    ckassa_card_id INTEGER,
    order_id INTEGER,
    date_create TIMESTAMPTZ DEFAULT now(),
    amount NUMERIC,
    state VARCHAR(32),
    comission NUMERIC,
    error_code VARCHAR(32),
    error_msg VARCHAR(4000),
    reg_pay_num VARCHAR(128),
    provider_serv_code VARCHAR(128),
    provider_name VARCHAR(128),
    message VARCHAR(128),
    provision_services BOOLEAN,
    proc_date VARCHAR(128),
    bank_card_payment_id INTEGER,
    cash_in_id INTEGER,
    driver_id INTEGER,
    pay_type VARCHAR(32),
    pay_url VARCHAR(4000),
    method_type VARCHAR(16),
    payer_type VARCHAR(16) NOT NULL
);

CREATE TABLE IF NOT EXISTS ckassa_commands (
    id BIGSERIAL PRIMARY KEY,
    payer_type VARCHAR(255) NOT NULL DEFAULT 'DRIVER',
    phone_id INTEGER,
    card_id INTEGER,
    merchant_id INTEGER,
    amount NUMERIC,
    ckassa_shop_id INTEGER,
    command VARCHAR(32) NOT NULL,
    order_id INTEGER,
    driver_id INTEGER,
    reg_pay_num VARCHAR(128)
);
