/*
 * A Spring service bean that gathers all the JPA repositories in one place, so that services such
 * as DriverInfoService, MessageQueueServiceImpl, DriverMessagesServiceImpl and PhoneServiceImpl
 * can inject one object and reach any repository through its getter. PhoneRepository arrives
 * through the @Autowired constructor. Every other repository arrives through an @Autowired setter,
 * which Spring calls after construction. Each getter simply returns the field. A getter returns
 * null until its setter has run, for example when the object is built by hand rather than by the
 * container.
 */
package ru.eldeno.web.repositories;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Repositories {
    private PhoneRepository phoneRepository;
    private DriverRepository driverRepository;
    private DriverMessagesRepository driverMessagesRepository;
    private DriverOnlinePaymentRepositary driverOnlinePaymentRepositary;
    private AccountingTransactionRepository accountingTransactionRepository;
    private OrderRepository orderRepository;
    private BankCardPaymentRepository bankCardPaymentRepository;
    private AccountingTransactionTypeRepository accountingTransactionTypeRepository;
    /**
     * Like the other setter-filled fields, this stays null if the bean is created without Spring
     * running the setters.
     */
    private MessageQueueRepository messageQueueRepository;

    private QiwiPropertiesRepository qiwiPropertiesRepository;

    private DriversPlaceRepository driversPlaceRepository;
    private PhoneDriverRepository phoneDriverRepository;

    @Autowired
    public void setMessageQueueRepository(MessageQueueRepository messageQueueRepository) {
        this.messageQueueRepository = messageQueueRepository;
    }

    @Autowired
    public void setAccountingTransactionTypeRepository(AccountingTransactionTypeRepository accountingTransactionTypeRepository) {
        this.accountingTransactionTypeRepository = accountingTransactionTypeRepository;
    }

    @Autowired
    public void setBankCardPaymentRepository(BankCardPaymentRepository bankCardPaymentRepository) {
        this.bankCardPaymentRepository = bankCardPaymentRepository;
    }

    @Autowired
    public void setOrderRepository(OrderRepository orderRepository) {
        this.orderRepository = orderRepository;
    }

    @Autowired
    public void setDriverOnlinePaymentRepositary(DriverOnlinePaymentRepositary driverOnlinePaymentRepositary) {
        this.driverOnlinePaymentRepositary = driverOnlinePaymentRepositary;
    }

    /**
     * Returns the repository set by setAccountingTransactionRepository; returns null if that
     * setter has not run.
     */
    public AccountingTransactionRepository getAccountingTransactionRepository() {
        return accountingTransactionRepository;
    }

    @Autowired
    public void setDriverMessagesRepository(DriverMessagesRepository driverMessagesRepository) {
        this.driverMessagesRepository = driverMessagesRepository;
    }

    @Autowired
    public void setDriverRepository(DriverRepository driverRepository) {
        this.driverRepository = driverRepository;
    }

    @Autowired
    public Repositories(PhoneRepository phoneRepository) {
        this.phoneRepository = phoneRepository;
    }

    @Autowired
    public void setQiwiPropertiesRepository(QiwiPropertiesRepository qiwiPropertiesRepository) {
        this.qiwiPropertiesRepository = qiwiPropertiesRepository;
    }

    @Autowired
    public void setDriversPlaceRepository(DriversPlaceRepository driversPlaceRepository) {
        this.driversPlaceRepository = driversPlaceRepository;
    }

    @Autowired
    public void setPhoneDriverRepository(PhoneDriverRepository phoneDriverRepository) {
        this.phoneDriverRepository = phoneDriverRepository;
    }

    @Autowired
    public void setAccountingTransactionRepository(AccountingTransactionRepository accountingTransactionRepository) {
        this.accountingTransactionRepository = accountingTransactionRepository;
    }

    public PhoneRepository getPhoneRepository() {
        return phoneRepository;
    }

    public DriverRepository getDriverRepository() {
        return driverRepository;
    }

    public DriverMessagesRepository getDriverMessagesRepository() {
        return driverMessagesRepository;
    }

    public DriverOnlinePaymentRepositary getDriverOnlinePaymentRepositary() {
        return driverOnlinePaymentRepositary;
    }

    public OrderRepository getOrderRepository() {
        return orderRepository;
    }

    public BankCardPaymentRepository getBankCardPaymentRepository() {
        return bankCardPaymentRepository;
    }

    public AccountingTransactionTypeRepository getAccountingTransactionTypeRepository() {
        return accountingTransactionTypeRepository;
    }

    public MessageQueueRepository getMessageQueueRepository() {
        return messageQueueRepository;
    }

    public QiwiPropertiesRepository getQiwiPropertiesRepository() {
        return qiwiPropertiesRepository;
    }

    public DriversPlaceRepository getDriversPlaceRepository() {
        return driversPlaceRepository;
    }

    public PhoneDriverRepository getPhoneDriverRepository() {
        return phoneDriverRepository;
    }

    public Repositories() {
    }
}
