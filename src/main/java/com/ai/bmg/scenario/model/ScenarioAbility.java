/*
 * Maps one row of BP_SCENARIO_ABILITY as a JPA entity, linking a scenario to an ability by both id
 * and code. These rows are the children in Scenario's scenarioAbilities collection, and the id
 * comes from a sequence with allocationSize 1.
 */
package com.ai.bmg.scenario.model;

import com.ai.abc.jpa.model.AbstractEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "BP_SCENARIO_ABILITY")
public class ScenarioAbility extends AbstractEntity {

	@Id
	@SequenceGenerator(name = "BP_SCENARIO_ABILITY$SEQ", sequenceName = "BP_SCENARIO_ABILITY$SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BP_SCENARIO_ABILITY$SEQ")
	@Column(name = "SCENARIO_ABILITY_ID")
	private Long scenarioAbilityId;

	/**
	 * SCENARIO_ID is the same column that Scenario's one-to-many uses as its join column, so it
	 * also points at the owning scenario.
	 */
	@Column(name = "SCENARIO_ID")
	private Long scenarioId;

	/**
	 * The scenario code sits beside the id, and the setters accept any value, so nothing here
	 * keeps it in step with Scenario.code.
	 */
	@Column(name = "SCENARIO_CODE")
	private String scenarioCode;

	@Column(name = "ABILITY_ID")
	private Long abilityId;

	/**
	 * The ability is likewise held by both id and code, and nothing in this class checks that the
	 * two agree.
	 */
	@Column(name = "ABILITY_CODE")
	private String abilityCode;

	public Long getScenarioAbilityId() {
		return scenarioAbilityId;
	}

	public Long getScenarioId() {
		return scenarioId;
	}

	public String getScenarioCode() {
		return scenarioCode;
	}

	public Long getAbilityId() {
		return abilityId;
	}

	public String getAbilityCode() {
		return abilityCode;
	}

	public void setScenarioAbilityId(Long scenarioAbilityId) {
		this.scenarioAbilityId = scenarioAbilityId;
	}

	public void setScenarioId(Long scenarioId) {
		this.scenarioId = scenarioId;
	}

	public void setScenarioCode(String scenarioCode) {
		this.scenarioCode = scenarioCode;
	}

	public void setAbilityId(Long abilityId) {
		this.abilityId = abilityId;
	}

	public void setAbilityCode(String abilityCode) {
		this.abilityCode = abilityCode;
	}

}
