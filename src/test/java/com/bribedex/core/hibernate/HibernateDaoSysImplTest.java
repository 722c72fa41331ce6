/*
 * Runs each DAO operation against an in-memory H2 database through one SessionFactory that all
 * tests share. That factory is built once from the Item mapping, with the schema created from it.
 * Each test gets a fresh DAO on the shared factory, and both tables are emptied first, so rows
 * never carry over between tests. The tests cover single and batch writes, paged and
 * list-parameter queries (HQL, named and native SQL), counts, bulk statements, and the error codes
 * for bad parameters and failing statements. The last test opens a Spring transaction to check
 * evict, flush and clear.
 */
package com.bribedex.core.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bribedex.core.base.AppConstants;
import com.bribedex.core.exception.ServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.hibernate.SessionFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/** The DAO jobs, through HibernateDaoSysImpl over a SessionFactory built as a Spring application builds it. */
public class HibernateDaoSysImplTest {

	/**
	 * Static because it is built once in buildSessionFactory and reused by every test.
	 */
	private static SessionFactory sessionFactory;

	private HibernateDaoSysImpl dao;

	@BeforeClass
	public static void buildSessionFactory() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so rows
		// outlive a single call; emptyTables clears them for that reason.
		DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:dao;DB_CLOSE_DELAY=-1", "sa", "");
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(dataSource);
		// This is the only mapping resource, so Item, Tag and the named queries called below
		// (itemsOver, itemsOverIn, deleteItemsOver) must all be declared there.
		factory.setMappingResources(new String[] { "com/bribedex/core/hibernate/Item.hbm.xml" });
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// "create" builds the tables from the mapping when the factory is built.
		props.setProperty("hibernate.hbm2ddl.auto", "create");
		factory.setHibernateProperties(props);
		// Builds the factory the way a Spring container would after setting its properties;
		// getObject is called only after this.
		factory.afterPropertiesSet();
		sessionFactory = factory.getObject();
	}

	@Before
	public void emptyTables() throws Exception {
		dao = new HibernateDaoSysImpl();
		dao.setSessionFactory(sessionFactory);
		// Passing null parameters works here because the statement has no "?" marks, and the check
		// counts null as zero parameters.
		dao.executeHql("delete from Item", null);
		dao.executeHql("delete from Tag", null);
	}

	/** Saves items item1..itemN with qty 1..N. */
	private void saveItems(int count) throws ServiceException {
		// Items are saved in order, so ordering by the generated id gives item1..itemN, with qty
		// equal to the number in the name.
		for (int i = 1; i <= count; i++) {
			dao.save(new Item("item" + i, i));
		}
	}

	private static List<String> names(List items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(((Item) item).getName());
		}
		return names;
	}

	/**
	 * A parameter-count mismatch arrives wrapped: the outer exception carries ERRORCODE_DATABASE
	 * and its cause carries ERRORCODE_PARAMERROR.
	 */
	private static void assertParamError(ServiceException e) {
		assertEquals(AppConstants.ERRORCODE_DATABASE, e.getErrorCode());
		assertEquals(AppConstants.ERRORCODE_PARAMERROR, ((ServiceException) e.getCause()).getErrorCode());
	}

	@Test
	public void writesOneObject() throws Exception {
		Item item = new Item("a", 1);
		dao.save(item);
		item.setName("b");
		dao.update(item);
		Item other = new Item("c", 2);
		// The first saveOrUpdate inserts the new object; the second updates the same row, so qty 5
		// is read back below.
		dao.saveOrUpdate(other);
		other.setQty(5);
		dao.saveOrUpdate(other);
		assertEquals(Arrays.asList("b", "c"), names(dao.findByHql("from Item i order by i.id", null)));
		assertEquals(5, ((Item) dao.findByHql("from Item i where i.name = ?", new Object[] { "c" }).get(0)).getQty());
		dao.delete(item);
		assertEquals(Arrays.asList("c"), names(dao.findVOAll(Item.class)));
	}

	@Test
	public void writesMany() throws Exception {
		Collection<Object> items = new ArrayList<Object>(Arrays.asList(new Item("a", 1), new Item("b", 2)));
		dao.saveOrUpdateAll(items);
		assertEquals(2, dao.findVOAll(Item.class).size());
		dao.deleteAll(items);
		assertEquals(0, dao.findVOAll(Item.class).size());
	}

	@Test
	public void findVOAllGivesAllRowsOrAnEmptyList() throws Exception {
		// An empty table gives an empty list, not null.
		List empty = dao.findVOAll(Item.class);
		assertTrue(empty != null && empty.isEmpty());
		saveItems(3);
		assertEquals(Arrays.asList("item1", "item2", "item3"), names(dao.findVOAll(Item.class)));
	}

	@Test
	public void loadsByLongOrStringId() throws Exception {
		Item item = new Item("a", 7);
		dao.save(item);
		Item loaded = new Item();
		dao.loadVO(loaded, item.getId());
		assertEquals("a", loaded.getName());
		assertEquals(7, loaded.getQty());

		Tag tag = new Tag();
		tag.setCode("NG");
		tag.setLabel("Nigeria");
		dao.save(tag);
		Tag loadedTag = new Tag();
		dao.loadVO(loadedTag, "NG");
		assertEquals("Nigeria", loadedTag.getLabel());
	}

	@Test
	public void findsByHqlPagedAndWithAList() throws Exception {
		saveItems(25);
		String hql = "from Item i where i.qty > ? order by i.id";
		// Of qty 1..25, those above 5 are 6..25, which is 20 rows.
		assertEquals(20, dao.findByHql(hql, new Object[] { 5 }).size());
		// Page 4 of size 3 starts at offset (4-1)*3 = 9, giving item10..item12.
		assertEquals(Arrays.asList("item10", "item11", "item12"), names(dao.findByHql(hql, new Object[] { 0 }, 4, 3)));
		// pages 0 and 1 both start at the first row
		assertEquals(names(dao.findByHql(hql, new Object[] { 0 }, 1, 2)), names(dao.findByHql(hql, new Object[] { 0 }, 0, 2)));
		// a page size of 0 or less means PAGESIZE_DEFAULT rows, from the offset of that size
		List firstPage = dao.findByHql(hql, new Object[] { 0 }, 1, 0);
		// These checks need PAGESIZE_DEFAULT to be at most 12, so that two full default pages fit
		// in the 25 rows.
		assertEquals(AppConstants.PAGESIZE_DEFAULT, firstPage.size());
		assertEquals("item1", ((Item) firstPage.get(0)).getName());
		List secondPage = dao.findByHql(hql, new Object[] { 0 }, 2, -1);
		assertEquals(AppConstants.PAGESIZE_DEFAULT, secondPage.size());
		assertEquals("item" + (AppConstants.PAGESIZE_DEFAULT + 1), ((Item) secondPage.get(0)).getName());

		String listHql = "from Item i where i.qty > ? and i.name in (:names) order by i.id";
		List<String> wanted = Arrays.asList("item1", "item3", "item4", "item9");
		// The "?" takes the positional array and :names takes the list; qty > 2 drops item1 and
		// leaves item3, item4 and item9.
		assertEquals(Arrays.asList("item3", "item4", "item9"), names(dao.findByHql(listHql, new Object[] { 2 }, "names", wanted)));
		// Page 2 of size 2 over those three rows starts at offset 2, leaving only item9.
		assertEquals(Arrays.asList("item9"), names(dao.findByHql(listHql, new Object[] { 2 }, 2, 2, "names", wanted)));
	}

	@Test
	public void findsByQueryName() throws Exception {
		saveItems(25);
		Object[] over = new Object[] { 20 };
		// Qty above 20 leaves item21..item25 in id order.
		assertEquals(Arrays.asList("item21", "item22", "item23", "item24", "item25"), names(dao.findByQueryName("itemsOver", over)));
		// Page 2 of size 2 starts at offset 2, giving item23 and item24.
		assertEquals(Arrays.asList("item23", "item24"), names(dao.findByQueryName("itemsOver", over, 2, 2)));

		List<String> wanted = Arrays.asList("item2", "item21", "item22", "item25");
		assertEquals(Arrays.asList("item21", "item22", "item25"), names(dao.findByQueryName("itemsOverIn", over, "names", wanted)));
		assertEquals(Arrays.asList("item25"), names(dao.findByQueryName("itemsOverIn", over, 2, 2, "names", wanted)));
		// This overload takes the list name and values before the parameters and the page, and it
		// gives the same result.
		assertEquals(Arrays.asList("item25"), names(dao.findByQueryName("itemsOverIn", "names", wanted, over, 2, 2)));
	}

	@Test
	public void executesBulkStatementsAndCountsRows() throws Exception {
		saveItems(10);
		// Qty 1..3 match, so 3 rows are updated and the returned count is 3.
		assertEquals(3, dao.executeHql("update Item set name = ? where qty <= ?", new Object[] { "low", 3 }));
		assertEquals(3L, dao.findTotalNumOfRecord("from Item i where i.name = ?", new Object[] { "low" }, false));
		// Qty 7..10 are over 6, so 4 rows are deleted and 6 remain.
		assertEquals(4, dao.executeQueryName("deleteItemsOver", new Object[] { 6 }));
		assertEquals(6, dao.findVOAll(Item.class).size());
	}

	@Test
	public void countsRecordsFromHqlOrNamedQuery() throws Exception {
		saveItems(12);
		assertEquals(7L, dao.findTotalNumOfRecord("from Item i where i.qty > ?", new Object[] { 5 }, false));
		// The true flag treats the first argument as a named query name; qty above 10 leaves
		// item11 and item12.
		assertEquals(2L, dao.findTotalNumOfRecord("itemsOver", new Object[] { 10 }, true));
		List<String> wanted = Arrays.asList("item1", "item11", "item12");
		// Null parameters work because this HQL has no "?" marks; only the :names list applies.
		assertEquals(3L, dao.findTotalNumOfRecord("from Item i where i.name in (:names)", null, false, "names", wanted));
		// Combining qty > 10 with the name list leaves item11 and item12.
		assertEquals(2L, dao.findTotalNumOfRecord("itemsOverIn", new Object[] { 10 }, true, "names", wanted));
	}

	@Test
	public void findsBySql() throws Exception {
		saveItems(3);
		// Native SQL uses the table and column names; each row with two columns comes back as an
		// Object[].
		List rows = dao.findBySql("select name, qty from ITEM where qty >= ? order by qty", new Object[] { 2 });
		assertEquals(2, rows.size());
		assertEquals("item2", ((Object[]) rows.get(0))[0]);
		// Qty is read through Number because the native query does not fix the Java type of the
		// column.
		assertEquals(3, ((Number) ((Object[]) rows.get(1))[1]).intValue());
	}

	@Test
	public void mismatchedPlaceholdersFailBeforeTheQueryRuns() throws Exception {
		try {
			// Two "?" marks against one parameter.
			dao.findByHql("from Item i where i.qty > ? and i.name = ?", new Object[] { 1 });
			fail();
		} catch (ServiceException e) {
			assertParamError(e);
		}
		try {
			// One "?" mark against null, which counts as zero parameters.
			dao.executeHql("delete from Item where qty > ?", null);
			fail();
		} catch (ServiceException e) {
			assertParamError(e);
		}
		try {
			// No marks against one parameter.
			dao.findBySql("select * from ITEM", new Object[] { 1 });
			fail();
		} catch (ServiceException e) {
			assertParamError(e);
		}
	}

	@Test
	public void failingStatementsGiveTheDatabaseCode() throws Exception {
		try {
			// An unknown entity and an unknown named query both surface as ERRORCODE_DATABASE.
			dao.findByHql("from NoSuchEntity", null);
			fail();
		} catch (ServiceException e) {
			assertEquals(AppConstants.ERRORCODE_DATABASE, e.getErrorCode());
		}
		try {
			dao.findByQueryName("noSuchQuery", null);
			fail();
		} catch (ServiceException e) {
			assertEquals(AppConstants.ERRORCODE_DATABASE, e.getErrorCode());
		}
	}

	@Test
	public void sessionHelpersActOnTheTransactionSession() throws Exception {
		saveItems(3);
		assertEquals("id", dao.getIdentifierPropertyName(Item.class.getName()));
		// The transaction binds one session to the thread, and the DAO calls below are expected to
		// run in that session, so the three items stay attached to it.
		HibernateTransactionManager txManager = new HibernateTransactionManager(sessionFactory);
		TransactionStatus tx = txManager.getTransaction(new DefaultTransactionDefinition());
		List items = dao.findByHql("from Item i order by i.id", null);
		Item evicted = (Item) items.get(0);
		Item flushed = (Item) items.get(1);
		Item cleared = (Item) items.get(2);
		// Evicting detaches the item, so its later rename is never written.
		dao.evict(evicted);
		evicted.setName("evicted");
		flushed.setName("flushed");
		// The flush writes the pending rename of the second item inside the open transaction, so
		// the native query already sees "flushed".
		dao.flush();
		// A native query with a single column returns plain values rather than arrays, so it
		// compares directly with a list of strings.
		assertEquals(Arrays.asList("item1", "flushed", "item3"), dao.findBySql("select name from ITEM order by id", null));
		cleared.setName("cleared");
		// Clearing drops the unflushed rename of the third item, so the commit writes nothing more
		// and the names stay the same afterwards.
		dao.clearSession();
		txManager.commit(tx);
		assertEquals(Arrays.asList("item1", "flushed", "item3"), dao.findBySql("select name from ITEM order by id", null));
	}
}
