/*
 * Maps one row of BP_CATALOG_SCENARIOS as a JPA entity, pairing a scenario catalog id with a
 * scenario id and an active flag. The primary key comes from a database sequence, and the other
 * fields are plain columns read and written through getters and setters with no checks.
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
@Table(name="BP_CATALOG_SCENARIOS")
public class CatalogScenarios extends AbstractEntity{
	/**
	 * With allocationSize 1, each new row draws exactly one value from the sequence, so stored ids
	 * follow the sequence directly.
	 */
	@Id
	@SequenceGenerator(name = "BP_CATALOG_SCENARIOS$SEQ", sequenceName = "BP_CATALOG_SCENARIOS$SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BP_CATALOG_SCENARIOS$SEQ")
	@Column(name = "CATALOG_SCENARIOS_ID")
	private Long catalogScenarioId;

	@Column(name = "SCENARIO_CATALOG_ID")
	private Long scenarioCatalogId;
	@Column(name = "SCENARIO_ID")
	private Long scenarioId;
	@Column(name = "STATUS")
	private Status status;
	
	public enum Status {
        Inactive(0),
        Active(1),
        ;
        private final int code;
        Status(int code){
          this.code = code;
        }
        /**
         * The mapping never reads this code; it is there for callers that need the number.
         */
        public int getCode(){
          return code;
        }
      }
	
	public Long getCatalogScenarioId() {
		return catalogScenarioId;
	}
	public Long getScenarioCatalogId() {
		return scenarioCatalogId;
	}
	public Long getScenarioId() {
		return scenarioId;
	}
	public Status getStatus() {
		return status;
	}
	public void setCatalogScenarioId(Long catalogScenarioId) {
		this.catalogScenarioId = catalogScenarioId;
	}
	public void setScenarioCatalogId(Long scenarioCatalogId) {
		this.scenarioCatalogId = scenarioCatalogId;
	}
	public void setScenarioId(Long scenarioId) {
		this.scenarioId = scenarioId;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	
	
	

}
