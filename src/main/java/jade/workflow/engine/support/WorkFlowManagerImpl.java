/*
 * Drives stored workflow instances: it starts them, advances them node by node, stops or deletes
 * them, and reads back their state, logs, parameters and registered items. start creates an
 * instance and passes its start node to completeStep. completeStep asks a Spring bean, looked up
 * by node type, whether the node may advance. If so, dealFlowDispatch stores the flow data and
 * picks the next nodes, either by expression or by taking every branch of a split, and
 * completeStep recurses into each of them. An end node of a subflow hands control back to the
 * parent flow's node. The read methods build flow trees from a hierarchical SQL query and attach
 * each flow's active nodes.
 */
package jade.workflow.engine.support;

import jade.workflow.callback.FlowCallBackInterface;
import jade.workflow.context.WorkFlowContext;
import jade.workflow.context.dto.FlowDTO;
import jade.workflow.context.dto.FlowLogDto;
import jade.workflow.context.dto.NodeDTO;
import jade.workflow.core.expparser.ExpParser;
import jade.workflow.engine.WorkFlowManager;
import jade.workflow.engine.bo.FlowDispatch;
import jade.workflow.engine.bo.FlowInstance;
import jade.workflow.engine.bo.FlowLog;
import jade.workflow.engine.bo.FlowNode;
import jade.workflow.engine.bo.FlowParameters;
import jade.workflow.engine.service.FlowDispatchService;
import jade.workflow.engine.service.FlowInstanceService;
import jade.workflow.engine.service.FlowLogService;
import jade.workflow.engine.service.FlowNodeService;
import jade.workflow.engine.service.FlowParametersService;
import jade.workflow.engine.support.node.NodeDriver;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.exception.ServiceException;
import jade.workflow.parser.elements.WorkFlow;
import jade.workflow.utils.DaoUtil;
import jade.workflow.utils.DateUtil;
import jade.workflow.utils.JadeWorkFlowConstants;
import jade.workflow.utils.LongUtil;
import jade.workflow.utils.ObjectUtil;
import jade.workflow.utils.SpringBeanUtil;
import jade.workflow.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;
import org.apache.struts.util.LabelValueBean;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;

/**
 * Holds no state besides the service references, so every call reads and writes the stored
 * instances, nodes, dispatches, parameters and logs directly through those services.
 */
public class WorkFlowManagerImpl implements WorkFlowManager {
    private Logger log = Logger.getLogger(this.getClass());
    /**
     * Each service is injected by its setter and is never checked for null, so all five must be
     * set before any method that uses them runs.
     */
    private FlowInstanceService flowInstanceService;
    private FlowNodeService flowNodeService;
    private FlowDispatchService flowDispatchService;
    private FlowParametersService flowParametersService;
    private FlowLogService flowLogService;

    /**
     * set flowInstance service
     * @param flowInstnceService
     */
    public void setFlowInstanceService(FlowInstanceService flowInstnceService) {
        this.flowInstanceService = flowInstnceService;
    }

    /**
     * set flowNodeService
     * @param flowNodeService
     */
    public void setFlowNodeService(FlowNodeService flowNodeService) {
        this.flowNodeService = flowNodeService;
    }

    /**
     * set flowDispatchService
     * @param flowDispatchService
     */
    public void setFlowDispatchService(FlowDispatchService flowDispatchService) {
        this.flowDispatchService = flowDispatchService;
    }

    /**
     * set logservice
     * @param flowLogService
     */
    public void setFlowLogService(FlowLogService flowLogService) {
        this.flowLogService = flowLogService;
    }

    /**
     * set flowParametersService
     * @param flowParametersService
     */
    public void setFlowParametersService(FlowParametersService flowParametersService) {
        this.flowParametersService = flowParametersService;
    }

    /**
     * start flow engine
     *
     * @param itemCode      itemCode
     * @param flowData      context data during flow
     * @param uCode         user id
     * @throws JadeWorkFlowException
     */
    @Override
    public Long start(String itemCode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException{
        // createFlow returns the new instance's oid, and that oid is then used to look up the
        // instance's start-type node.
        Long flowInstanceOid = flowInstanceService.createFlow(itemCode, uCode);

        FlowNode flowNode = flowNodeService.getStartTypeNode(flowInstanceOid);

        this.log.info("create flow[" + flowInstanceOid + "] successful! starting flow.");

        // The start node is driven at once under the same user, so the flow advances from its
        // start node before start returns.
        completeStep(flowNode.getFlowNodeOid(), flowData, uCode);

        return flowInstanceOid;
    }

    /**
     * complete step on workflow
     *
     * @param flowNodeOid      flowNodeOid
     * @param flowData      context data during flow
     * @param uCode         user id
     * @throws JadeWorkFlowException
     */
    @Override
    public void completeStep(Long flowNodeOid, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
        // A null map is replaced so that drivers, expressions and parameter storage always get a
        // map; the same map object is passed through every recursive call, so any change made to
        // it is seen by later nodes.
        flowData = flowData == null ? new HashMap<String, Object>(): flowData;

        FlowNode flowNode = flowNodeService.get(flowNodeOid);
        NodeDriver nodeDrive = getNodeDriver(flowNode.getNodeType());

        // Only a true result from the driver advances the flow; a false result stops the recursion
        // on this path and leaves later nodes untouched.
        if(nodeDrive.drive(flowNode, flowData, uCode)) {
            // dealFlowDispatch either returns at least one node or throws, and it throws on more
            // than one match for a non-split node, so a list longer than one comes only from a
            // split.
            List<FlowNode> nextNodes = dealFlowDispatch(flowNode, flowData, uCode);

            if(nextNodes.size() == 1) {         //flowNode is serial or join
                FlowNode nextNode = nextNodes.get(0);
                // A join target is driven without touching its status; any other single target
                // gets NODE_STATUS_0 set on the loaded object before it is driven.
                if("join".equals(nextNode.getNodeType())) {
                    completeStep(nextNode.getFlowNodeOid(), flowData, uCode);
                } else {
                    nextNode.setNodeStatus(JadeWorkFlowConstants.NODE_STATUS_0);
                    completeStep(nextNode.getFlowNodeOid(), flowData, uCode);
                }
            } else {                            //flownode is split, and have multi next nodes
                // Each branch of a split is saved with NODE_STATUS_0 and driven depth-first to
                // completion before the next branch starts, so branches run in the order
                // dealFlowDispatch returns them.
                for(FlowNode nextNode : nextNodes) {
                    nextNode.setNodeStatus(JadeWorkFlowConstants.NODE_STATUS_0);
                    this.flowNodeService.update(nextNode);  //change flownode status to 0
                    completeStep(nextNode.getFlowNodeOid(), flowData, uCode);
                }
            }
        }

        //check if subflow is end, if true, drive to parentflow's next node
        if("end".equals(flowNode.getNodeType())) {
            // This check runs whether or not the driver advanced the node; a top-level flow has no
            // parent flow node oid, so nothing more happens, while a subflow continues its
            // parent's node with the same data.
            FlowInstance flowInstance = this.flowInstanceService.get(flowNode.getFlowInstanceOid());
            Long subFlowNodeOid = flowInstance.getParentFlowNodeOid();
            if(LongUtil.isNotNull(subFlowNodeOid)) {
                completeStep(subFlowNodeOid, flowData, uCode);
            }
        }
    }

    /**
     * get handler by nodeType
     * @param nodeType          nodeType
     * @return                  NodeDriver
     * @throws JadeWorkFlowException
     */
    private NodeDriver getNodeDriver(String nodeType) throws JadeWorkFlowException {
        try {
            // The bean name is the node type plus the NodeDriver suffix, so type split resolves to
            // bean splitNodeDriver; a missing bean is rethrown as JadeWorkFlowException naming the
            // type.
            return (NodeDriver)SpringBeanUtil.getBean(nodeType + "NodeDriver");
        } catch (BeansException e) {
            throw new JadeWorkFlowException("找不到流程节点类型为" + nodeType + "的执行器!", e);
        }
    }

    /**
     * end flow engine forcely
     *
     * @param uCode         user id
     * @throws JadeWorkFlowException
     */
    public void forceStop(Long flowInstanceOid, String uCode) throws JadeWorkFlowException {
        // One timestamp is taken, so the parent and all its subflows share the same completion and
        // update time.
        Date now = DateUtil.now();
        FlowInstance flowInstance = this.flowInstanceService.get(flowInstanceOid);
        flowInstance.setFlowStatus(JadeWorkFlowConstants.PARAM_FLOW_STATUS_3);            //change flow's status to 3(force)
        flowInstance.setCompletedTime(now);
        flowInstance.setUpdatedBy(uCode);
        flowInstance.setUpdatedDate(now);
        flowInstanceService.update(flowInstance);
        // createFlowLog reads the instance's current node itself, so the entry is tied to whatever
        // node the flow was on when stopped; null data gives an empty parameter description.
        createFlowLog(flowInstanceOid, null, uCode, "强制结束流程");

        //stop sub flow
        List<FlowInstance> flowInstances = this.flowInstanceService.findSubFlowByParentFlow(flowInstanceOid);
        if(CollectionUtils.isNotEmpty(flowInstances)) {
            for(FlowInstance subFlow : flowInstances) {
                subFlow.setFlowStatus(JadeWorkFlowConstants.PARAM_FLOW_STATUS_3);            //change flow's status to 3(force)
                subFlow.setCompletedTime(now);
                subFlow.setUpdatedBy(uCode);
                subFlow.setUpdatedDate(now);
                this.flowInstanceService.update(subFlow);
                createFlowLog(subFlow.getFlowInstanceOid(), null, uCode, "强制结束子流程");
            }
        }

        this.log.info("this flow instance was stoped successful.flowInstanceOid:" + flowInstanceOid);
    }

    /**
     * get all flow with current nodes by flowInstanceOid or itemcode, status  flow not end
     * @param flowInstanceOid
     * @param itemCode
     * @param childStatus
     * @return List<FlowDTO>
     * @throws JadeWorkFlowException
     */
    public List<FlowDTO> getAllFlowsWithCurrentNodes(Long flowInstanceOid, String itemCode, String childStatus) throws JadeWorkFlowException {
        // A blank status defaults to PARAM_FLOW_STATUS_1; it filters only descendant rows, since
        // root rows are always matched on the literal status '1'.
        if(StringUtil.isBlank(childStatus)) {
            childStatus = JadeWorkFlowConstants.PARAM_FLOW_STATUS_1;
        }
        // START WITH picks the root rows and CONNECT BY walks down through parent_flow_oid, so
        // each row is a root flow or one of its descendants; toFlowDTO reads these columns by
        // position in this order.
        StringBuilder sql = new StringBuilder("select fi.flow_instance_oid,\n" +
                "       fi.item_code,\n" +
                "       fi.item_name,\n" +
                "       fi.flow_code,\n" +
                "       fi.flow_name,\n" +
                "       fi.start_time,\n" +
                "       fi.completed_time,\n" +
                "       fi.flow_status,\n" +
                "       fi.parent_flow_oid\n" +
                "  from flow_instance fi\n" +
                " start with ");

        List<Object> params = new ArrayList<Object>(3);
        // Each optional filter ends in 'and ' so that the fixed status condition appended next
        // always closes the START WITH clause, and params receives values in placeholder order;
        // with neither filter, every root row with status '1' is a root.
        if(LongUtil.isNotNull(flowInstanceOid)) {
            sql.append("fi.flow_instance_oid = ? and ");
            params.add(flowInstanceOid);
        }
        if(StringUtil.isNotBlank(itemCode)) {
            sql.append("fi.item_code = ? and ");
            params.add(itemCode);
        }

        //the top flow is inflow
        sql.append(" fi.flow_status = '1'\n" +
                "connect by prior fi.flow_instance_oid = fi.parent_flow_oid\n" +
                "       and fi.flow_status = ?");
        // The child status is bound last, matching the single placeholder inside CONNECT BY.
        params.add(childStatus);

        List<Object[]> list = DaoUtil.createSQLQuery(sql.toString(), params.toArray());
        // An empty result returns null rather than an empty list, so callers must check for null.
        if(CollectionUtils.isEmpty(list)) {
            return null;
        }

        // parentMap groups rows by parent oid, with null as a valid HashMap key for rows without a
        // parent; flowMap indexes rows by their own oid.
        Map<Long, List<FlowDTO>> parentMap = new HashMap<Long, List<FlowDTO>>();
        Map<Long, FlowDTO> flowMap = new HashMap<Long, FlowDTO>();
        for(Object[] objects : list) {
            FlowDTO flowDTO = toFlowDTO(objects);
            // Each row runs its own node query through getCurrentNodes.
            flowDTO.setCurrentNodes(getCurrentNodes(flowDTO));      //get current nodes
            List<FlowDTO> flowDTOs = parentMap.get(flowDTO.getParentFlowOid());
            if(flowDTOs == null) {
                flowDTOs = new ArrayList<FlowDTO>();
                parentMap.put(flowDTO.getParentFlowOid(), flowDTOs);
            }
            flowDTOs.add(flowDTO);
            flowMap.put(flowDTO.getFlowInstanceOid(), flowDTO);
        }

        // Rows whose parent is not in the result are top-level flows too: that happens when the
        // root rows themselves have a parent flow, such as a subflow asked for by its own oid.
        List<FlowDTO> topFlows = null;
        // Example: rows A with no parent and B and C with parent A give parentMap {null=[A], A=[B,
        // C]}; null is not in flowMap, so A becomes a top flow, and A gets B and C as its child
        // flows. Top flows come out in HashMap iteration order, not query order.
        for(Map.Entry<Long, List<FlowDTO>> entry : parentMap.entrySet()) {
            if(!flowMap.containsKey(entry.getKey())) {
                if(topFlows == null) {
                    topFlows = new ArrayList<FlowDTO>();
                }
                topFlows.addAll(entry.getValue());
            } else {
                flowMap.get(entry.getKey()).setChildFlows(entry.getValue());
            }
        }

        //set parentFLow
        for(FlowDTO flow : flowMap.values()) {
            // A top-level flow's parent is not in flowMap, so its parent link is set to null.
            flow.setParentFlow(flowMap.get(flow.getParentFlowOid()));
        }

        return topFlows;
    }

    /**
     * Reads the nine columns by index in the select order above, converting each through
     * ObjectUtil; a conversion failure is rethrown as JadeWorkFlowException with the same message.
     */
    private FlowDTO toFlowDTO(Object[] objects) throws JadeWorkFlowException {
        FlowDTO flowDTO = new FlowDTO();
        try {
            flowDTO.setFlowInstanceOid(ObjectUtil.getValue(objects[0], Long.class));
            flowDTO.setItemCode(ObjectUtil.getValue(objects[1], String.class));
            flowDTO.setItemName(ObjectUtil.getValue(objects[2], String.class));
            flowDTO.setFlowCode(ObjectUtil.getValue(objects[3], String.class));
            flowDTO.setFlowName(ObjectUtil.getValue(objects[4], String.class));
            flowDTO.setStartTime(ObjectUtil.getValue(objects[5], Date.class));
            flowDTO.setCompletedTime(ObjectUtil.getValue(objects[6], Date.class));
            flowDTO.setFlowStatus(ObjectUtil.getValue(objects[7], String.class));
            flowDTO.setParentFlowOid(ObjectUtil.getValue(objects[8], Long.class));
        } catch (ServiceException e) {
            throw new JadeWorkFlowException(e.getMessage(), e);
        }
        return flowDTO;
    }

    /**
     * Queries FlowNode by property names, once per flow, for the nodes whose status is the literal
     * '1'. An empty result returns the immutable Collections.emptyList(), so callers must not add
     * to it; otherwise each NodeDTO links back to the given flowDTO.
     */
    public List<NodeDTO> getCurrentNodes(FlowDTO flowDTO) throws JadeWorkFlowException {
        List<Object[]> list = DaoUtil.find("select fn.flowNodeOid,\n" +
                "       fn.flowInstanceOid,\n" +
                "       fn.nodeCode,\n" +
                "       fn.nodeName,\n" +
                "       fn.nodeType,\n" +
                "       fn.nodeStatus,\n" +
                "       fn.operatorTime,\n" +
                "       fn.operator\n" +
                "  from FlowNode fn\n" +
                " where fn.flowInstanceOid = ?\n" +
                "   and fn.nodeStatus = '1'", flowDTO.getFlowInstanceOid());
        if(CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }

        List<NodeDTO> nodeDTOs = new ArrayList<NodeDTO>(list.size());
        try {
            for(Object[] objects : list) {
                NodeDTO nodeDTO = new NodeDTO();
                nodeDTO.setFlowNodeOid(ObjectUtil.getValue(objects[0], Long.class));
                nodeDTO.setFlowInstanceOid(ObjectUtil.getValue(objects[1], Long.class));
                nodeDTO.setNodeCode(ObjectUtil.getValue(objects[2], String.class));
                nodeDTO.setNodeName(ObjectUtil.getValue(objects[3], String.class));
                nodeDTO.setNodeType(ObjectUtil.getValue(objects[4], String.class));
                nodeDTO.setNodeStatus(ObjectUtil.getValue(objects[5], String.class));
                nodeDTO.setOperatorTime(ObjectUtil.getValue(objects[6], Date.class));
                nodeDTO.setOperator(ObjectUtil.getValue(objects[7], String.class));
                nodeDTO.setFlowDTO(flowDTO);

                nodeDTOs.add(nodeDTO);
            }
        } catch (ServiceException e) {
            throw new JadeWorkFlowException(e.getMessage(), e);
        }

        return nodeDTOs;
    }

    /**
     * check flow is completed
     *
     * @param flowInstanceOid
     * @return
     * @throws JadeWorkFlowException
     */
    @Override
    public boolean isComplete(Long flowInstanceOid) throws JadeWorkFlowException {
        // A flow counts as complete only when its status is PARAM_FLOW_STATUS_2 or
        // PARAM_FLOW_STATUS_3; a missing instance gives false, and so does any other status,
        // including the PARAM_FLOW_STATUS_4 that deleteFlow sets.
        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);
        if(flowInstance != null) {
            String flowStatus = flowInstance.getFlowStatus();
            if(JadeWorkFlowConstants.PARAM_FLOW_STATUS_2.equals(flowStatus)
                    || JadeWorkFlowConstants.PARAM_FLOW_STATUS_3.equals(flowStatus)) {
                return true;
            }
        }
        return false;
    }

    /**
     * get log of flow
     *
     * @param flowInstanceOid
     * @return
     * @throws JadeWorkFlowException
     */
    @Override
    public List<FlowLogDto> getFlowLog(Long flowInstanceOid) throws JadeWorkFlowException {
        // Never returns null: a null or empty log list yields an empty list. Spring's
        // BeanUtils.copyProperties copies the properties whose names match, then each entry's node
        // and instance are loaded separately, which makes two lookups per log.
        List<FlowLogDto> list = new ArrayList<FlowLogDto>();
        List<FlowLog> flowLogList = flowLogService.listFlowLogByInsOid(flowInstanceOid);
        if(flowLogList != null && flowLogList.size() > 0) {
           for(FlowLog flowLog : flowLogList) {
               FlowLogDto flowLogDto = new FlowLogDto();
               BeanUtils.copyProperties(flowLog, flowLogDto);
               flowLogDto.setFlowNode(this.flowNodeService.get(flowLog.getFlowNodeOid()));
               flowLogDto.setFlowInstance(this.flowInstanceService.get(flowLog.getFlowInstanceOid()));
               list.add(flowLogDto);
           }
        }
        return list;
    }

    /**
     * get ALL workflow item.
     *
     * @return                      get all workflow item
     * @throws JadeWorkFlowException
     */
    @Override
    public List<LabelValueBean> getAllItem() throws JadeWorkFlowException {
        // Builds one LabelValueBean per registered workflow, with the item code as label and the
        // item name as value; the order follows HashMap iteration.
        HashMap<String ,WorkFlow> context = WorkFlowContext.getAllWorkFlow();
        List<LabelValueBean> list = new ArrayList<LabelValueBean>();
        for (Map.Entry<String, WorkFlow> entry : context.entrySet()) {
            WorkFlow workFlow = entry.getValue();
            list.add(new LabelValueBean(workFlow.getItemCode(), workFlow.getItemName()));
        }
        return list;
    }

    /**
     * Opens the target node with NODE_STATUS_1 and then makes it the instance's current node; the
     * instance is updated before createFlowLog, which reads the current node from the instance, so
     * the log entry names the node just opened.
     */
    private void startFlowNode(Long flowInstanceOid, Long targetFlowNodeOid, HashMap<String, Object> flowData, String uCode) throws JadeWorkFlowException {
        Date now = DateUtil.now();
        FlowNode flowNode = flowNodeService.get(targetFlowNodeOid);
        flowNode.setNodeStatus(JadeWorkFlowConstants.NODE_STATUS_1);       //开启当前环节
        flowNode.setOperatorTime(now);
        flowNode.setOperator(uCode);
        flowNode.setUpdatedBy(uCode);
        flowNode.setUpdatedDate(now);
        flowNodeService.update(flowNode);

        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);
        flowInstance.setFlowNodeIn(targetFlowNodeOid);      //update current node
        flowInstance.setUpdatedBy(uCode);
        flowInstance.setUpdatedDate(now);
        flowInstanceService.update(flowInstance);

        createFlowLog(flowInstanceOid, null, uCode, "开启该环节:" + flowNode.getNodeName());
    }

    /**
     * Finishes whichever node the instance currently records as flowNodeIn, setting NODE_STATUS_2,
     * so that node must already be set; the log entry includes the flow data as name=value pairs.
     */
    private void completeFlowNode(Long flowInstanceOid, HashMap<String, Object> flowData, String uCode) throws JadeWorkFlowException {
        Date now = DateUtil.now();
        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);
        FlowNode flowNode = flowNodeService.get(flowInstance.getFlowNodeIn());
        flowNode.setNodeStatus(JadeWorkFlowConstants.NODE_STATUS_2);       //完成当前环节
        flowNode.setOperatorTime(now);
        flowNode.setOperator(uCode);
        flowNode.setUpdatedBy(uCode);
        flowNode.setUpdatedDate(now);
        flowNodeService.update(flowNode);

        createFlowLog(flowInstanceOid, flowData, uCode, "完成该环节:" + flowNode.getNodeName());
    }

    /**
     * Throws JWF_3002 when the instance does not exist and JWF_3003 when isComplete reports it as
     * finished; otherwise it returns normally.
     */
    private void checkFlowStatusForCompleteStep(Long flowInstanceOid) throws JadeWorkFlowException {
        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);
        if(flowInstance == null) {
            log.error("Can not find flowInstance by flowInstanceOid:" + flowInstanceOid);
            throw new JadeWorkFlowException("Can not find matching flow instance.", "JWF_3002");                              //流程不存在
        } else {
            if(isComplete(flowInstanceOid)) {
                log.error("This workflow is completed,it can not be done again.");
                throw new JadeWorkFlowException("This workflow is completed,it can not be done again.", "JWF_3003");
            }
        }
    }

    /**
     * The log's node is the instance's flowNodeIn at call time, not a node passed in, so callers
     * that move the current node must do so before logging; the instance must exist.
     */
    private void createFlowLog(Long flowInstanceOid, HashMap<String, Object> flowData, String uCode, String description) throws JadeWorkFlowException {
        Date now = DateUtil.now();
        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);
        FlowLog flowLog = new FlowLog();
        flowLog.setFlowInstanceOid(flowInstanceOid);
        flowLog.setFlowNodeOid(flowInstance.getFlowNodeIn());
        flowLog.setDescription(description);
        flowLog.setOperator(uCode);
        flowLog.setOperatedTime(now);
        flowLog.setNodeParametersDesc(getNodeParameters(flowData));
        flowLog.setCreatedDate(now);
        flowLog.setCreatedBy(uCode);
        flowLogService.create(flowLog);
    }

    /**
     * Joins the entries as name=value, each followed by ';', then drops the last character.
     * Example: {a=1, b=null} becomes a=1;b=null, since a null value prints as null. A null or
     * empty map gives an empty string, and entry order follows HashMap iteration.
     */
    private String getNodeParameters(HashMap<String, Object> flowData) {
        String nodeParameters = "";
        if(flowData != null && !flowData.isEmpty()) {
            for(Map.Entry<String , Object> entry : flowData.entrySet()){
                String name = entry.getKey();
                String value = entry.getValue() != null ? entry.getValue().toString() : null;
                nodeParameters = nodeParameters + name + "=" + value + ";";
            }
            nodeParameters = nodeParameters.substring(0, nodeParameters.length() -1);
        }

        return nodeParameters;
    }

    /**
     * Runs the after callback of the instance's current node and does nothing for a null or blank
     * bean name. Bean lookup or cast failures are not caught here, unlike in getNodeDriver, and
     * the second callback argument is always null.
     */
    private void doAfter(Long flowInstanceOid, HashMap<String, Object> flowData) throws JadeWorkFlowException {
        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);
        FlowNode flowNode = flowNodeService.get(flowInstance.getFlowNodeIn());
        String bean = flowNode.getAfterDoBean();
        if(bean == null || bean.trim().length() == 0){
        } else {
            FlowCallBackInterface flowAction = (FlowCallBackInterface) SpringBeanUtil.getBean(bean);
            flowAction.doAfter(flowInstanceOid, null, flowData);
            log.info("excute node:" + flowNode.getNodeName() + ",bean:" + bean + ",method:doAfter");
        }
    }

    /**
     * Follows the same pattern as doAfter, but runs the pre-check bean of the node given by oid
     * rather than the instance's current node.
     */
    private void doPreCheck(Long flowInstanceOid, Long flowNodeOid,  HashMap<String, Object> flowData) throws JadeWorkFlowException {
        FlowNode flowNode = flowNodeService.get(flowNodeOid);
        String bean = flowNode.getPreCheckBean();
        if(bean == null || bean.trim().length() == 0){
        } else {
            FlowCallBackInterface flowAction = (FlowCallBackInterface) SpringBeanUtil.getBean(bean);
            flowAction.doPreCheck(flowInstanceOid, null, flowData);
            log.info("excute node:" + flowNode.getNodeName() + ",bean:" + bean + ",method:doPreCheck");
        }
    }

    /**
     * Follows the same pattern for the before callback of the node given by oid.
     */
    private void doBefore(Long flowInstanceOid, Long flowNodeOid, HashMap<String, Object> flowData) throws JadeWorkFlowException {
        FlowNode flowNode = flowNodeService.get(flowNodeOid);
        String bean = flowNode.getBeforeDoBean();
        if(bean == null || bean.trim().length() == 0){
        } else {
            FlowCallBackInterface flowAction = (FlowCallBackInterface) SpringBeanUtil.getBean(bean);
            flowAction.doBefore(flowInstanceOid, null, flowData);
            log.info("excute node:" + flowNode.getNodeName() + ",bean:" + bean + ",method:doBefore");
        }
    }

    /**
     * 处理分支流向
     * @param flowNode		当前环节
     * @param flowData
     * @param uCode
     * @return					目标环节
     */
    protected List<FlowNode> dealFlowDispatch(FlowNode flowNode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
        // A split node follows every dispatch; any other node must match exactly one dispatch
        // expression.
        boolean isSplit = "split".equals(flowNode.getNodeType());

        //流向判断
        Date now = DateUtil.now();
        //有无条件的情况都需要流程数据 need to Save flowData to DB
        if(flowData != null && !flowData.isEmpty()){
            // Every flowData entry is stored for the instance before any branch is evaluated; each
            // value is saved as its toString text, and a null value stays null.
            for(Map.Entry<String , Object> entry : flowData.entrySet()){
                String key = entry.getKey();
                String value = entry.getValue() != null ? entry.getValue().toString() : null;
                FlowParameters flowParameters = new FlowParameters();
                flowParameters.setFlowInstanceOid(flowNode.getFlowInstanceOid());
                flowParameters.setParametersName(key);
                flowParameters.setParametersValue(value);
                flowParameters.setCreatedBy(uCode);
                flowParameters.setCreatedDate(now);
                flowParameters.setUpdatedBy(uCode);
                flowParameters.setUpdatedDate(now);
                flowParametersService.createOrUpdate(flowParameters); //save or update flowParameters
            }
        }

        // A node with no dispatch rows, split or not, reaches the exception at the end; otherwise
        // the candidate dispatches are filtered into trueList.
        List<FlowDispatch> flowDispatchList = flowDispatchService.listByFlowNodeOid(flowNode.getFlowNodeOid());
        if(flowDispatchList != null && flowDispatchList.size() > 0) {
            List<FlowDispatch> trueList = new ArrayList<FlowDispatch>();
            for(FlowDispatch flowDispatch : flowDispatchList) {
                if(isSplit){            //for split
                    trueList.add(flowDispatch);
                } else {                //for flow
                    String expression = flowDispatch.getExpression();       //get expression
                    // ExpParser evaluates each expression against flowData, and only a true result
                    // keeps the dispatch.
                    boolean result = ExpParser.evalute(expression, flowData);
                    if(result) {
                        trueList.add(flowDispatch);
                    }
                }
            }
            // Example: for a non-split node with two dispatches where the data makes one
            // expression true and one false, one is kept; none true throws JWF_1007 and both true
            // throws JWF_1008. The more-than-one check is skipped for a split, whose list holds
            // every dispatch.
            if(trueList.size() == 0) {
                this.log.error("Can not find matching expression.");
                throw new JadeWorkFlowException("Can not find matching expression.", "JWF_1007");   //表达式未找到匹配
            } else if(trueList.size() > 1 && !isSplit) {
                this.log.error("Find multi-matching expression.");
                throw new JadeWorkFlowException("Find multi-matching expression.", "JWF_1008");     //表达式找到多个匹配
            }

            // Each chosen dispatch is marked DISPATCH_STATUS_1 and saved, then its target is
            // resolved as the first node of this instance whose code equals the dispatch's target
            // code; no such node throws. The returned list keeps trueList order.
            List<FlowNode> flowNodes = new ArrayList<FlowNode>(trueList.size());
            for(FlowDispatch flowDispatch : trueList) {
                flowDispatch.setDispatchStatus(JadeWorkFlowConstants.DISPATCH_STATUS_1);       //当前分支标记为已流向
                flowDispatch.setUpdatedBy(uCode);
                flowDispatch.setUpdatedDate(now);
                this.flowDispatchService.update(flowDispatch);      //update current flowdispatch
                String targetNodeCode = flowDispatch.getTargetNodeCode();
                List<FlowNode> flowNodeList = this.flowNodeService.listFlowNodeByCondition(flowNode.getFlowInstanceOid(), targetNodeCode, null, null);
                if(flowNodeList != null && flowNodeList.size() > 0) {
                    flowNodes.add(flowNodeList.get(0));
                } else {
                    this.log.error("当前流程["+flowNode.getFlowInstanceOid()+"]找不到节点code为["+targetNodeCode+"]的节点!");
                    throw new JadeWorkFlowException("当前流程["+flowNode.getFlowInstanceOid()+"]找不到节点code为["+targetNodeCode+"]的节点!");     //找不到目标节点
                }
            }
            return flowNodes;
        } else {
            this.log.error("当前节点没有定义分支流向![flowNodeId="+flowNode.getFlowNodeOid()+"]");
            throw new JadeWorkFlowException("当前节点没有定义分支流向![flowNodeId="+flowNode.getFlowNodeOid()+"]");     //当前节点没有定义分支流向
        }
    }

    /**
     * A null or zero target, or an unknown node, does nothing; null is tested before the
     * comparison with 0L because that comparison unboxes the Long.
     */
    private void autoDoAfterCompleteStep(Long flowInstanceOid, Long targetFlowNodeOid, String uCode, HashMap<String, Object> flowData) throws JadeWorkFlowException {
        Date now = DateUtil.now();
        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);
        if(targetFlowNodeOid != null && targetFlowNodeOid != 0L){
            FlowNode flowNode = flowNodeService.get(targetFlowNodeOid);
            if(flowNode != null) {
                // An auto node is completed under the fixed system operator label instead of
                // uCode.
                if("auto".equals(flowNode.getNodeType())) {
                    completeStep(flowInstanceOid, flowData, "系统自动处理");
                }
                else if ("end".equals(flowNode.getNodeType())) {
                    //update flow status
                    flowInstance.setFlowStatus(JadeWorkFlowConstants.PARAM_FLOW_STATUS_2);
                    // For an end node the instance is marked complete and saved first; the doAfter
                    // callback then runs for the current node before completeFlowNode marks that
                    // node NODE_STATUS_2 and logs it.
                    flowInstance.setCompletedTime(now);
                    flowInstance.setUpdatedBy(uCode);
                    flowInstance.setUpdatedDate(now);
                    flowInstanceService.update(flowInstance);
                    //do after callback
                    doAfter(flowInstanceOid, flowData);
                    completeFlowNode(flowInstanceOid, flowData, "系统自动处理");
                }
            }
        }
    }

    /**
     * get flowParameters for flowInstance
     *
     * @param flowInstanceOid
     * @return
     * @throws JadeWorkFlowException
     */
    @Override
    public List<FlowParameters> listFlowParameters(Long flowInstanceOid) throws JadeWorkFlowException {
        return flowParametersService.listFlowParametersByInsOid(flowInstanceOid);
    }

    /**
     * The delete is soft: the instance stays stored with PARAM_FLOW_STATUS_4 and a completion
     * time. Unlike forceStop, its subflows are left unchanged.
     */
    @Override
    public void deleteFlow(Long flowInstanceOid, String uCode)throws JadeWorkFlowException {
        Date now = DateUtil.now();
        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);
        flowInstance.setFlowStatus(JadeWorkFlowConstants.PARAM_FLOW_STATUS_4);            //change flow's status to 4(delete)
        flowInstance.setCompletedTime(now);
        flowInstance.setUpdatedBy(uCode);
        flowInstance.setUpdatedDate(now);
        flowInstanceService.update(flowInstance);
        createFlowLog(flowInstanceOid, null, uCode, "删除流程");
        this.log.info("this flow instance was deleted successful.");
    }
}
