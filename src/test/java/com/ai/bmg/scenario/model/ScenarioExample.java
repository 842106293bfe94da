/*
 * Runs one scenario through its lifecycle on the "scenario" persistence unit and prints the tables
 * after each step. The steps are: save a scenario with three abilities, reload it and take one
 * ability out, save and read a catalog link, and read the scenario with a manager that is then
 * closed. Last, it deletes the scenario. Each step uses inTransaction, which opens its own
 * EntityManager and transaction, so later steps see only committed data. Each printout comes from
 * rows, which runs a native query in yet another manager. The factory is closed in the finally
 * block even when a step throws.
 */
package com.ai.bmg.scenario.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

/**
 * Saves, loads, changes and deletes scenarios and a catalog link over an in-memory H2 database whose
 * schema Hibernate creates from the mapping, and prints what was stored and read back.
 */
public class ScenarioExample {

	public static void main(String[] args) {
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("scenario");
		try {
			Scenario scenario = newScenario("SC-ORDER", "AB-PAY", "AB-SHIP", "AB-NOTIFY");
			// Only the scenario is passed to persist, so the ability rows printed next show
			// whether its abilities were written along with it.
			inTransaction(emf, em -> em.persist(scenario));
			System.out.println("Saved, BP_SCENARIO: " + rows(emf, "SELECT SCENARIO_ID, CODE, STATUS, CREATE_TENANT_TYPE FROM BP_SCENARIO"));
			System.out.println("Saved, BP_SCENARIO_ABILITY: " + rows(emf, "SELECT SCENARIO_ABILITY_ID, SCENARIO_ID, ABILITY_CODE FROM BP_SCENARIO_ABILITY"));

			// Read after the persisting transaction has committed; every later step finds the
			// scenario by this id.
			Long id = scenario.getScenarioId();
			inTransaction(emf, em -> {
				Scenario loaded = em.find(Scenario.class, id);
				System.out.println("Loaded: " + loaded);
				for (ScenarioAbility ability : loaded.getScenarioAbilities()) {
					System.out.println("  ability " + ability.getScenarioAbilityId() + " " + ability.getAbilityCode());
				}
				// No remove call is made here: the change to the managed list is written at
				// commit, and the next printout shows which ability rows remain.
				loaded.getScenarioAbilities().remove(0);
			});
			System.out.println("After one ability taken out: " + rows(emf, "SELECT SCENARIO_ABILITY_ID, SCENARIO_ID, ABILITY_CODE FROM BP_SCENARIO_ABILITY"));

			// The link holds plain ids: catalog 7 and the scenario saved above.
			CatalogScenarios link = new CatalogScenarios();
			link.setScenarioCatalogId(7L);
			link.setScenarioId(id);
			link.setStatus(CatalogScenarios.Status.Active);
			inTransaction(emf, em -> em.persist(link));
			inTransaction(emf, em -> {
				CatalogScenarios read = em.find(CatalogScenarios.class, link.getCatalogScenarioId());
				System.out.println("Link read back: catalog " + read.getScenarioCatalogId() + ", scenario " + read.getScenarioId() + ", " + read.getStatus());
			});
			System.out.println("Stored codes, BP_SCENARIO STATUS/CREATE_TENANT_TYPE: " + rows(emf, "SELECT STATUS, CREATE_TENANT_TYPE FROM BP_SCENARIO")
					+ ", BP_CATALOG_SCENARIOS STATUS: " + rows(emf, "SELECT STATUS FROM BP_CATALOG_SCENARIOS"));

			// Uses a plain manager without a transaction, so that the scenario can be used after
			// the manager is closed.
			EntityManager em = emf.createEntityManager();
			Scenario detached = em.find(Scenario.class, id);
			em.close();
			System.out.println("Printed after close: " + detached + ", abilities loaded: "
					+ Persistence.getPersistenceUtil().isLoaded(detached, "scenarioAbilities"));

			// JPA's remove needs a managed instance, so the scenario is found again in the same
			// manager first.
			inTransaction(emf, e -> e.remove(e.find(Scenario.class, id)));
			System.out.println("After delete, BP_SCENARIO: " + rows(emf, "SELECT SCENARIO_ID FROM BP_SCENARIO")
					+ ", BP_SCENARIO_ABILITY: " + rows(emf, "SELECT SCENARIO_ABILITY_ID FROM BP_SCENARIO_ABILITY"));
		} finally {
			emf.close();
		}
	}

	/**
	 * Fills every scenario field used here and adds one ability per code. Ability ids count from 1
	 * on each call, so "AB-PAY", "AB-SHIP", "AB-NOTIFY" get 1, 2, 3. The abilities are added to
	 * the list returned by getScenarioAbilities, which must be non-null on a new Scenario.
	 */
	static Scenario newScenario(String code, String... abilityCodes) {
		Scenario scenario = new Scenario();
		scenario.setCode(code);
		scenario.setName(code + " name");
		scenario.setVersion("1.0");
		scenario.setStatus(Scenario.Status.UnApproved);
		scenario.setCreateTenantType(Scenario.CreateTenantType.bpTenant);
		scenario.setTenantId(100L);
		long abilityId = 1;
		for (String abilityCode : abilityCodes) {
			ScenarioAbility ability = new ScenarioAbility();
			ability.setScenarioCode(code);
			ability.setAbilityId(abilityId++);
			ability.setAbilityCode(abilityCode);
			scenario.getScenarioAbilities().add(ability);
		}
		return scenario;
	}

	/**
	 * If work throws, commit is skipped. The exception propagates after the manager is closed, so
	 * nothing from that step is committed.
	 */
	static void inTransaction(EntityManagerFactory emf, Consumer<EntityManager> work) {
		EntityManager em = emf.createEntityManager();
		try {
			em.getTransaction().begin();
			work.accept(em);
			em.getTransaction().commit();
		} finally {
			em.close();
		}
	}

	/** Rows of a native query, each as the list of its columns. */
	static List<List<Object>> rows(EntityManagerFactory emf, String sql, Object... parameters) {
		EntityManager em = emf.createEntityManager();
		try {
			Query query = em.createNativeQuery(sql);
			for (int i = 0; i < parameters.length; i++) {
				// Native positional parameters are numbered from 1, so parameters[0] binds the
				// first "?".
				query.setParameter(i + 1, parameters[i]);
			}
			List<List<Object>> rows = new ArrayList<List<Object>>();
			for (Object row : query.getResultList()) {
				// A one-column query returns each row as a scalar, not an array. Such a row is
				// wrapped as well, so "SELECT SCENARIO_ID ..." yields [[id]].
				rows.add(row instanceof Object[] ? Arrays.asList((Object[]) row) : Arrays.asList(row));
			}
			return rows;
		} finally {
			em.close();
		}
	}
}
