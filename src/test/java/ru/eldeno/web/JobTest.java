/*
 * Base class for integration tests that run the whole service on a random port against a
 * PostgreSQL test database. Before each test it empties the tables, reloads the seed data, starts
 * a Python ckassa stub on a free port and points the shop rows at it; after each test it stops the
 * stub. Subclasses act from outside, inserting ckassa_commands rows for the service's scheduler or
 * posting callbacks, and poll the database with await until the service has reacted.
 */
package ru.eldeno.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the service against the database eldeno_test, seeded with stubs/db/seed.sql before each test, and
 * a ckassa stand-in of its own that the shop row points at. Jobs start as the dispatch system starts them:
 * a ckassa_commands row that the scheduler picks up, or ckassa's POST.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/eldeno_test")
public abstract class JobTest {
    protected static final String SECURITY_KEY = "shop-security-key";
    /**
     * Fixed ids that tests use for the seeded phones, driver and order.
     */
    protected static final int PASSENGER_PHONE = 1;
    protected static final int DRIVER_PHONE = 2;
    protected static final int DRIVER = 1;
    protected static final int ORDER = 1;

    @LocalServerPort
    protected int port;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected TestRestTemplate rest;
    @Autowired
    private DataSource dataSource;

    protected String stubUrl;
    private Process stub;

    @BeforeEach
    void seedAndStartStub() throws Exception {
        // RESTART IDENTITY resets the id sequences, so rows created in a test get ids from 1 and
        // tests can name ids such as merchant_id 1.
        jdbc.execute("TRUNCATE ckassa_commands, ckassa_users, ckassa_cards, ckassa_payments, ckassa_merchants, "
                + "ckassa_shops, MessageQueue, DriverMessages, CashIn, CashInT, CashType, BankCardPayment, QIWI, "
                + "QIWIProperties, BLACKLISTTEL, DRIVERS, PhoneDrivers, DriversPlace, BASE RESTART IDENTITY");
        new ResourceDatabasePopulator(new FileSystemResource("stubs/db/seed.sql")).execute(dataSource);
        int stubPort;
        // Port 0 lets the OS pick a free port; the socket closes at once so the stub can bind that
        // port.
        try (ServerSocket socket = new ServerSocket(0)) {
            stubPort = socket.getLocalPort();
        }
        stub = new ProcessBuilder("python3", "stubs/ckassa/ckassa_stub.py", "--port", String.valueOf(stubPort),
                "--service-url", "http://127.0.0.1:" + port, "--security-key", SECURITY_KEY)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        stubUrl = "http://127.0.0.1:" + stubPort;
        // No WHERE clause: every shop row gets base URLs on the stub.
        jdbc.update("UPDATE ckassa_shops SET base_url_shop = ?, base_url_merchant = ?",
                stubUrl + "/shop/", stubUrl + "/merchant/");
        // Waits until the stub accepts connections, since start returns before it listens.
        await(() -> {
            try (Socket socket = new Socket("127.0.0.1", stubPort)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    @AfterEach
    void stopStub() {
        stub.destroy();
    }

    /**
     * Queues a command as the dispatch system does; columnsAndValues alternate column name and value.
     */
    protected void command(String command, Object... columnsAndValues) {
        // Slot 0 of values holds the command, then one slot per pair; command("X", "a", 1, "b", 2)
        // gives columns command, a, b and values [X, 1, 2].
        StringBuilder columns = new StringBuilder("command");
        Object[] values = new Object[columnsAndValues.length / 2 + 1];
        values[0] = command;
        // Arguments must come in pairs, or columnsAndValues[i + 1] runs past the end; a null value
        // is bound as SQL NULL.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            columns.append(", ").append(columnsAndValues[i]);
            values[i / 2 + 1] = columnsAndValues[i + 1];
        }
        // Column names go into the SQL text and values through placeholders; three values give
        // VALUES (?, ?, ?).
        jdbc.update("INSERT INTO ckassa_commands (" + columns + ") VALUES (?" + ", ?".repeat(values.length - 1) + ")",
                values);
    }

    /**
     * Polls every 200 ms for up to 30 seconds and then fails the test; a condition that is already
     * true returns at once, and its exceptions propagate.
     */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting");
            Thread.sleep(200);
        }
    }

    protected int count(String sql, Object... args) {
        return jdbc.queryForObject("SELECT count(*) FROM " + sql, Integer.class, args);
    }

    /**
     * queryForMap needs exactly one row; keys are PostgreSQL's labels, lower case for unquoted
     * names such as activebalance.
     */
    protected Map<String, Object> row(String sql, Object... args) {
        return jdbc.queryForMap(sql, args);
    }

    protected List<String> messages(String command, String recipientType) {
        return jdbc.queryForList("SELECT Message FROM MessageQueue WHERE Command = ? AND RecipientType = ? ORDER BY UniKey",
                String.class, command, recipientType);
    }

    /**
     * What the ckassa stand-in holds for a payment: the request the service sent and its state.
     */
    protected Map<?, ?> stubPayment(String regPayNum) {
        return new RestTemplate().getForObject(stubUrl + "/payments/" + regPayNum, Map.class);
    }

    /**
     * Binds a card for the phone as the card holder does: CARD_REGISTER, then the pay URL opened.
     */
    protected int bindCard(int phoneId) throws Exception {
        String card = "ckassa_cards c JOIN ckassa_users u ON u.id = c.ckassa_user_id WHERE u.phone_id = ?";
        command("CARD_REGISTER", "phone_id", phoneId, "ckassa_shop_id", 1);
        await(() -> count(card + " AND c.state = 'registration'", phoneId) == 1);
        // The GET plays the card holder opening the pay URL; the card becomes active only after
        // it.
        new RestTemplate().getForObject(row("SELECT c.pay_url FROM " + card, phoneId).get("pay_url").toString(),
                String.class);
        await(() -> count(card + " AND c.state = 'active'", phoneId) == 1);
        return (Integer) row("SELECT c.id FROM " + card, phoneId).get("id");
    }

    /**
     * A driver's top-up created at the stand-in with PAYMENT_CREATE; returns its reg pay number.
     */
    protected String createTopUp(int amount) throws Exception {
        int card = bindCard(DRIVER_PHONE);
        command("PAYMENT_CREATE", "card_id", card, "amount", amount, "payer_type", "DRIVER");
        // Matches only if no payment existed before, so call this once per test.
        await(() -> count("ckassa_payments") == 1);
        return row("SELECT reg_pay_num FROM ckassa_payments").get("reg_pay_num").toString();
    }
}
