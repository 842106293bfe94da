/*
 * Checks the scenario entities against in-memory H2 through one factory shared by every test. Each
 * test saves its own scenario under its own code through saved. It then compares what native SQL
 * finds in the tables with what the entities hold, and with what a fresh manager loads. All tests
 * share the database and its sequences, so queries filter by the ids of the current test's rows
 * instead of reading whole tables. abilityRows turns the in-memory abilities into the same sorted
 * row shape that storedAbilitiesFrom reads back.
 */
package com.ai.bmg.scenario.model;

import static com.ai.bmg.scenario.model.ScenarioExample.inTransaction;
import static com.ai.bmg.scenario.model.ScenarioExample.newScenario;
import static com.ai.bmg.scenario.model.ScenarioExample.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The scenario model's jobs, through the entities as Hibernate maps them on in-memory H2. */
public class ScenarioModelTest {

	/**
	 * Opened once for the class, so rows saved by one test stay visible to the tests that run
	 * after it.
	 */
	private static EntityManagerFactory emf;

	@BeforeClass
	public static void open() {
		emf = Persistence.createEntityManagerFactory("scenario");
	}

	@AfterClass
	public static void close() {
		emf.close();
	}

	/**
	 * Saves abilities A1, A2 and A3 in a committed transaction. The returned scenario is detached
	 * but carries the ids given on save.
	 */
	private static Scenario saved(String code) {
		Scenario scenario = newScenario(code, "A1", "A2", "A3");
		inTransaction(emf, em -> em.persist(scenario));
		return scenario;
	}

	/**
	 * Uses the scenario's own id as the second column, because the stored SCENARIO_ID is expected
	 * to equal it. Rows are sorted by ability id to match the ORDER BY in storedAbilitiesFrom.
	 */
	private static List<List<Object>> abilityRows(Scenario scenario) {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (ScenarioAbility ability : scenario.getScenarioAbilities()) {
			rows.add(asList(ability.getScenarioAbilityId(), scenario.getScenarioId(), ability.getAbilityCode()));
		}
		rows.sort((a, b) -> ((Long) a.get(0)).compareTo((Long) b.get(0)));
		return rows;
	}

	/**
	 * Selects every ability row from the given id upward. This covers exactly the current test's
	 * abilities as long as no rows were inserted after them.
	 */
	private static List<List<Object>> storedAbilitiesFrom(Object firstAbilityId) {
		return rows(emf, "SELECT SCENARIO_ABILITY_ID, SCENARIO_ID, ABILITY_CODE FROM BP_SCENARIO_ABILITY"
				+ " WHERE SCENARIO_ABILITY_ID >= ? ORDER BY SCENARIO_ABILITY_ID", firstAbilityId);
	}

	/** Compared as text: Hibernate reads BIGINT columns of a native query as BigInteger. */
	private static void assertRows(List<?> expected, List<List<Object>> stored) {
		assertEquals(expected.toString(), stored.toString());
	}

	/**
	 * Takes a value from the sequence, which advances it, so each sequence can be checked this way
	 * only once per test.
	 */
	private static long nextValue(String sequence) {
		return ((Number) rows(emf, "SELECT NEXT VALUE FOR " + sequence).get(0).get(0)).longValue();
	}

	@Test
	public void persistCascadesAbilitiesWithSequenceIdsAndScenarioIdInJoinColumn() {
		Scenario scenario = saved("PERSISTED");
		List<ScenarioAbility> abilities = scenario.getScenarioAbilities();
		assertRows(asList(asList(scenario.getScenarioId(), "PERSISTED")),
				rows(emf, "SELECT SCENARIO_ID, CODE FROM BP_SCENARIO WHERE SCENARIO_ID = ?", scenario.getScenarioId()));
		assertRows(abilityRows(scenario), storedAbilitiesFrom(abilities.get(0).getScenarioAbilityId()));
		// The next scenario value must follow the saved id directly; for example, id 5 expects 6.
		assertEquals(scenario.getScenarioId() + 1, nextValue("BP_SCENARIO$SEQ"));
		// Index 2 is the last of the three abilities, so its id plus one must be the next ability
		// value.
		assertEquals(abilities.get(2).getScenarioAbilityId() + 1, nextValue("BP_SCENARIO_ABILITY$SEQ"));
	}

	@Test
	public void loadInNewSessionReadsFieldsAndAbilities() {
		Scenario scenario = saved("LOADED");
		inTransaction(emf, em -> {
			Scenario loaded = em.find(Scenario.class, scenario.getScenarioId());
			// Comparing the toString output checks every field it prints in one step.
			assertEquals(scenario.toString(), loaded.toString());
			assertEquals(abilityRows(scenario), abilityRows(loaded));
			assertEquals(scenario.getScenarioId(), loaded.getScenarioAbilities().get(0).getScenarioId());
		});
	}

	@Test
	public void abilityTakenOutOfTheListHasOnlyItsRowDeleted() {
		Scenario scenario = saved("TAKEN_OUT");
		// Index 1 is A2 in insertion order.
		Long taken = scenario.getScenarioAbilities().get(1).getScenarioAbilityId();
		// removeIf returns true only if an ability with that id was in the loaded list.
		inTransaction(emf, em -> assertTrue(em.find(Scenario.class, scenario.getScenarioId()).getScenarioAbilities()
				.removeIf(ability -> ability.getScenarioAbilityId().equals(taken))));
		// The detached scenario still holds all three abilities; dropping index 1 leaves A1 and
		// A3. The query then starts from A1's id.
		List<List<Object>> expected = abilityRows(scenario);
		expected.remove(1);
		assertRows(expected, storedAbilitiesFrom(expected.get(0).get(0)));
	}

	@Test
	public void deletingScenarioDeletesItsAbilityRows() {
		Scenario scenario = saved("DELETED");
		inTransaction(emf, em -> em.remove(em.find(Scenario.class, scenario.getScenarioId())));
		// An empty expected list prints as "[]", matching a query that finds no row.
		assertRows(asList(), rows(emf, "SELECT SCENARIO_ID FROM BP_SCENARIO WHERE SCENARIO_ID = ?", scenario.getScenarioId()));
		// The detached copy still lists its abilities, so the first ability's id bounds the search
		// for rows that should be gone.
		assertRows(asList(), storedAbilitiesFrom(scenario.getScenarioAbilities().get(0).getScenarioAbilityId()));
	}

	@Test
	public void catalogLinkIsSavedAndReadBackAsPlainIds() {
		CatalogScenarios link = new CatalogScenarios();
		link.setScenarioCatalogId(7L);
		// No scenario is saved with this id, so the link is stored without a matching scenario
		// row.
		link.setScenarioId(424242L);
		link.setStatus(CatalogScenarios.Status.Active);
		inTransaction(emf, em -> em.persist(link));
		// The STATUS column is expected to hold 1 for Active.
		assertRows(asList(asList(7L, 424242L, 1)), rows(emf, "SELECT SCENARIO_CATALOG_ID, SCENARIO_ID, STATUS"
				+ " FROM BP_CATALOG_SCENARIOS WHERE CATALOG_SCENARIOS_ID = ?", link.getCatalogScenarioId()));
		inTransaction(emf, em -> {
			CatalogScenarios read = em.find(CatalogScenarios.class, link.getCatalogScenarioId());
			assertEquals(asList(7L, 424242L, CatalogScenarios.Status.Active),
					asList(read.getScenarioCatalogId(), read.getScenarioId(), read.getStatus()));
		});
	}

	@Test
	public void enumColumnsStoreEachConstantsCode() {
		// Each code equals the constant's ordinal, so the column checks below hold whether the
		// mapping stores the code or the ordinal.
		for (Scenario.Status status : Scenario.Status.values()) {
			assertEquals(status.getCode(), status.ordinal());
		}
		for (Scenario.CreateTenantType type : Scenario.CreateTenantType.values()) {
			assertEquals(type.getCode(), type.ordinal());
		}
		for (CatalogScenarios.Status status : CatalogScenarios.Status.values()) {
			assertEquals(status.getCode(), status.ordinal());
		}
		Scenario scenario = saved("ENUMS");
		assertRows(asList(asList(Scenario.Status.UnApproved.getCode(), Scenario.CreateTenantType.bpTenant.getCode())),
				rows(emf, "SELECT STATUS, CREATE_TENANT_TYPE FROM BP_SCENARIO WHERE SCENARIO_ID = ?", scenario.getScenarioId()));
		inTransaction(emf, em -> {
			Scenario loaded = em.find(Scenario.class, scenario.getScenarioId());
			assertEquals(Scenario.Status.UnApproved, loaded.getStatus());
			assertEquals(Scenario.CreateTenantType.bpTenant, loaded.getCreateTenantType());
		});
	}

	@Test
	public void printingAfterSessionClosedLeavesAbilitiesUninitialized() {
		Scenario scenario = saved("PRINTED");
		EntityManager em = emf.createEntityManager();
		// Found without a transaction and then closed, so loaded is detached before anything
		// touches its abilities.
		Scenario loaded = em.find(Scenario.class, scenario.getScenarioId());
		em.close();
		String printed = loaded.toString();
		// The trailing comma pins the code field exactly, so a code such as "PRINTED2" would not
		// match.
		assertTrue(printed, printed.contains("scenarioId=" + scenario.getScenarioId() + ", code=PRINTED,"));
		assertTrue(printed, printed.contains("status=UnApproved"));
		// Printing must not have fetched the ability list, because the session was already closed.
		assertFalse(Persistence.getPersistenceUtil().isLoaded(loaded, "scenarioAbilities"));
	}
}
