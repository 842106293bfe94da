/*
 * Maps one row of BP_SCENARIO as a JPA entity: a scenario definition with code, name, description,
 * process XML text, version, status, creator tenant type, tenant id, and channel and tag strings.
 * It owns its ScenarioAbility rows through a one-to-many on SCENARIO_ID that cascades every
 * operation and deletes rows dropped from the list. All fields go through accessors with no
 * validation.
 */
package com.ai.bmg.scenario.model;

import com.ai.abc.jpa.model.AbstractEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "BP_SCENARIO")
public class Scenario extends AbstractEntity {

	// 状态(0-无效 1-有效 2-审核中)
	public enum Status {
		Inactive(0), Active(1), UnApproved(2);

		private final int code;

		Status(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * CREATE_TENANT_TYPE is also stored by ordinal, so tenant is 0 and bpTenant is 1, matching the
	 * codes only in this order.
	 */
	public enum CreateTenantType {
		tenant(0), bpTenant(1);

		private final int code;

		CreateTenantType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * With allocationSize 1, each insert takes one fresh sequence value, so scenario ids match the
	 * sequence one to one.
	 */
	@Id
	@SequenceGenerator(name = "BP_SCENARIO$SEQ", sequenceName = "BP_SCENARIO$SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BP_SCENARIO$SEQ")
	@Column(name = "SCENARIO_ID")
	private Long scenarioId;

	@Column(name = "CODE")
	private String code;

	@Column(name = "DESCRIPTION")
	private String description;

	@Column(name = "NAME")
	private String name;

	/**
	 * The process definition is kept as a single text column; nothing in this class parses or
	 * checks it.
	 */
	@Column(name = "PROCESS_XML")
	private String processXml;

	@Column(name = "STATUS")
	private Status status;

	@Column(name = "VERSION")
	private String version;

	@Column(name = "CREATE_TENANT_TYPE")
	private CreateTenantType createTenantType;

	@Column(name = "TENANT_ID")
	private Long tenantId;

	/**
	 * Kept as one raw String; any list format inside it is up to the code that reads and writes
	 * it.
	 */
	@Column(name = "AUTH_CHANNEL_LIST")
	private String authChannelList;

	@Column(name = "TAGS")
	private String tags;

	/**
	 * There is no mappedBy, so this side writes SCENARIO_ID on the child rows. Lazy fetch loads
	 * the children on first access, and orphanRemoval deletes a child row once it is removed from
	 * this list and the change is flushed.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, orphanRemoval = true)
	@JoinColumn(name = "SCENARIO_ID")
	private List<ScenarioAbility> scenarioAbilities = new ArrayList<ScenarioAbility>();

	public Long getScenarioId() {
		return scenarioId;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getProcessXml() {
		return processXml;
	}

	public Status getStatus() {
		return status;
	}

	public String getVersion() {
		return version;
	}

	public CreateTenantType getCreateTenantType() {
		return createTenantType;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public String getAuthChannelList() {
		return authChannelList;
	}

	public String getTags() {
		return tags;
	}

	public List<ScenarioAbility> getScenarioAbilities() {
		return scenarioAbilities;
	}

	public void setScenarioId(Long scenarioId) {
		this.scenarioId = scenarioId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProcessXml(String processXml) {
		this.processXml = processXml;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setCreateTenantType(CreateTenantType createTenantType) {
		this.createTenantType = createTenantType;
	}

	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}

	public void setAuthChannelList(String authChannelList) {
		this.authChannelList = authChannelList;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * The given list is stored as is, so later changes to it by the caller show up in this entity.
	 */
	public void setScenarioAbilities(List<ScenarioAbility> scenarioAbilities) {
		this.scenarioAbilities = scenarioAbilities;
	}

	/**
	 * scenarioAbilities is left out, so printing a scenario does not touch the lazy collection.
	 */
	@Override
	public String toString() {
		return "Scenario(scenarioId=" + this.getScenarioId() + ", code=" + this.getCode() + ", description="
				+ this.getDescription() + ", name=" + this.getName() + ", processXml=" + this.getProcessXml()
				+ ", status=" + this.getStatus() + ", version=" + this.getVersion() + ", createTenantType="
				+ this.getCreateTenantType() + ", tenantId=" + this.getTenantId() + ", authChannelList="
				+ this.getAuthChannelList() + ", tags=" + this.getTags() + ")";
	}

}
