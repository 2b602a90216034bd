/*
 * Maps a debug_logs row: a generated id, the machine_id of the writer, a type string and the
 * message text, with machine_id spelled the same as property and column.
 */
package com.renvario.control.entity.branch;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A debug message stored by LogUtils, with the server that wrote it.
 */
@Entity
@Table(name = "debug_logs")
public class DebugLogs extends DBObject implements Serializable {

	private Integer id;
	private String machine_id;
	private String type;
	private String msg;

	@Id
	@GeneratedValue
	@Column(name = "id")
	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	/**
	 * The property is machine_id, taken from getMachine_id, so entity queries must use that exact
	 * name.
	 */
	@Column(name = "machine_id")
	public String getMachine_id() { return machine_id; }
	public void setMachine_id(String machine_id) { this.machine_id = machine_id; }

	@Column(name = "type")
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }

	@Column(name = "msg")
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
}
