/*
 * Base class for node drivers that moves a workflow instance between nodes and records each move
 * through the injected services. A driver typically checks the instance with
 * checkFlowStatusForCompleteStep, runs the node's optional callback beans (pre-check, before,
 * after), and marks nodes started or completed. Each of those steps updates the node or instance
 * row and writes a FlowLog entry. dealFlowDispatch stores the user's input as instance parameters,
 * evaluates the outgoing dispatch expressions against that input, and resolves the single matching
 * target node. isSubFlowComplete chooses a join rule from the node's condition row and hands off
 * to allComplete or anyComplete, which subclasses may override.
 */
package jade.workflow.engine.support.node;

import jade.workflow.callback.FlowCallBackInterface;
import jade.workflow.core.expparser.ExpParser;
import jade.workflow.engine.bo.FlowDispatch;
import jade.workflow.engine.bo.FlowInstance;
import jade.workflow.engine.bo.FlowLog;
import jade.workflow.engine.bo.FlowNode;
import jade.workflow.engine.bo.FlowNodeCondition;
import jade.workflow.engine.bo.FlowParameters;
import jade.workflow.engine.service.FlowDispatchService;
import jade.workflow.engine.service.FlowInstanceService;
import jade.workflow.engine.service.FlowLogService;
import jade.workflow.engine.service.FlowNodeConditionService;
import jade.workflow.engine.service.FlowNodeService;
import jade.workflow.engine.service.FlowParametersService;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.utils.DateUtil;
import jade.workflow.utils.JadeWorkFlowConstants;
import jade.workflow.utils.SpringBeanUtil;
import jade.workflow.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>
 * 类名称：NodeDriverAbstract
 * </p>
 * <p>
 * 类描述：节点驱动的抽象类
 * </p>
 */
public abstract class NodeDriverAbstract implements NodeDriver {

    /**
     * getClass() is resolved at runtime, so each concrete driver logs under its own class name,
     * not under this abstract class.
     */
    protected Logger log = Logger.getLogger(getClass());

    /**
     * The service fields are set through the setters below and are used by every helper, so each
     * must be injected before any driver method runs.
     */
    protected FlowInstanceService flowInstanceService;

    protected FlowNodeService flowNodeService;

    protected FlowDispatchService flowDispatchService;

    protected FlowParametersService flowParametersService;

    protected FlowLogService flowLogService;

    protected FlowNodeConditionService flowNodeConditionService;

    public void setFlowNodeConditionService(FlowNodeConditionService flowNodeConditionService) {
        this.flowNodeConditionService = flowNodeConditionService;
    }

    public void setFlowInstanceService(FlowInstanceService flowInstanceService) {
        this.flowInstanceService = flowInstanceService;
    }

    public void setFlowNodeService(FlowNodeService flowNodeService) {
        this.flowNodeService = flowNodeService;
    }

    public void setFlowDispatchService(FlowDispatchService flowDispatchService) {
        this.flowDispatchService = flowDispatchService;
    }

    public void setFlowParametersService(FlowParametersService flowParametersService) {
        this.flowParametersService = flowParametersService;
    }

    public void setFlowLogService(FlowLogService flowLogService) {
        this.flowLogService = flowLogService;
    }

    protected FlowNode getFlowNode(Long flowNodeOid) throws JadeWorkFlowException {
        return flowNodeService.get(flowNodeOid);
    }

    /**
     * 校验流程实例的状态是否可以向下完成环节操作
     * @param flowInstanceOid 流程实例标识
     * @throws JadeWorkFlowException 工作流异常
     */
    protected void checkFlowStatusForCompleteStep(Long flowInstanceOid) throws JadeWorkFlowException {
        // A missing instance is reported as JWF_3002 here before isComplete runs, because
        // isComplete simply returns false for a missing instance.
        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);

        if (flowInstance == null) {
            log.error("Can not find flowInstance by flowInstanceOid:" + flowInstanceOid);
            throw new JadeWorkFlowException("Can not find matching flow instance.", "JWF_3002");
        }

        if (isComplete(flowInstanceOid)) {
            log.error("This workflow is completed,it can not be done again.");
            throw new JadeWorkFlowException("This workflow is completed,it can not be done again.", "JWF_3003");
        }
    }

    /**
     * 该流程实例是否完结的状态
     *
     * @param flowInstanceOid 流程实例主键
     * @throws JadeWorkFlowException JadeWorkFlowException
     * @return 是否完结
     */
    protected boolean isComplete(Long flowInstanceOid) throws JadeWorkFlowException {
        // The status is read fresh from the service on each call, so a status change saved earlier
        // in the same operation is seen.
        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);

        // A null instance falls through to false; the completed states are PARAM_FLOW_STATUS_2,
        // which complateFlow sets, and PARAM_FLOW_STATUS_3.
        if (flowInstance != null) {
            String flowStatus = flowInstance.getFlowStatus();
            if (JadeWorkFlowConstants.PARAM_FLOW_STATUS_2.equals(flowStatus) || JadeWorkFlowConstants.PARAM_FLOW_STATUS_3.equals(flowStatus)) {//状态为2或3时流程完结
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * 方法说明：处理流向数据落库操作
     * </p>
     *
     * @param flowNode 当前环节节点
     * @param flowData 上一步用户输入的数据
     * @param uCode    操作人
     * @return 下一个环节节点
     * @Title: dealFlowDispatch
     */
    protected FlowNode dealFlowDispatch(FlowNode flowNode, HashMap<String, Object> flowData, String uCode) throws JadeWorkFlowException {
        // One timestamp is shared by every parameter row and the dispatch update, so all writes
        // from this step carry the same time.
        Date now = DateUtil.now();

        // 流向表达式参数数据落库
        if (flowData != null && !flowData.isEmpty()) {
            // Each input entry becomes one FlowParameters row keyed by instance and name.
            // createOrUpdate lets a name already stored for the instance be rewritten. A null
            // value is stored as null rather than the text "null".
            for (Map.Entry<String, Object> entry : flowData.entrySet()) {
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
                flowParametersService.createOrUpdate(flowParameters);
            }
        }

        // 获取下一步的节点
        List<FlowDispatch> flowDispatchList = flowDispatchService.listByFlowNodeOid(flowNode.getFlowNodeOid());
        // A node with no outgoing dispatches cannot advance, so the else branch throws instead of
        // returning null.
        if (flowDispatchList != null && flowDispatchList.size() > 0) {
            List<FlowDispatch> trueList = new ArrayList<FlowDispatch>();

            // Every expression is evaluated against the raw flowData passed in, not against the
            // stored parameters, so earlier steps' values only count if the caller includes them
            // again.
            for (FlowDispatch flowDispatch : flowDispatchList) {
                String expression = flowDispatch.getExpression();
                boolean result = ExpParser.evalute(expression, flowData);

                if (result) {
                    trueList.add(flowDispatch);
                }
            }

            // Exactly one dispatch must match. For example, with three dispatches evaluating to
            // true, false, false, the first is chosen; none matching gives JWF_1007 and two or
            // more matching gives JWF_1008.
            if (trueList.size() == 0) {
                log.error("Can not find matching expression.");
                throw new JadeWorkFlowException("Can not find matching expression.", "JWF_1007");
            }

            if (trueList.size() > 1) {
                log.error("Find multi-matching expression.");
                throw new JadeWorkFlowException("Find multi-matching expression.", "JWF_1008");
            }

            FlowDispatch flowDispatch = trueList.get(0);
            // The chosen dispatch is marked DISPATCH_STATUS_1 to record that this path was taken.
            // SplitNodeDriver resets such marks to status 0 on dispatches leading into join nodes.
            flowDispatch.setDispatchStatus(JadeWorkFlowConstants.DISPATCH_STATUS_1);
            flowDispatch.setUpdatedBy(uCode);
            flowDispatch.setUpdatedDate(now);
            flowDispatchService.update(flowDispatch);

            String targetNodeCode = flowDispatch.getTargetNodeCode();
            // The target is looked up by node code within the same instance only; if several nodes
            // share the code, the first returned is used.
            List<FlowNode> flowNodeList = flowNodeService.listFlowNodeByCondition(flowNode.getFlowInstanceOid(), targetNodeCode, null, null);
            if (flowNodeList != null && flowNodeList.size() > 0) {
                return flowNodeList.get(0);
            } else {
                log.error("当前流程[" + flowNode.getFlowInstanceOid() + "]找不到节点code为[" + targetNodeCode + "]的节点!");
                throw new JadeWorkFlowException("当前流程[" + flowNode.getFlowInstanceOid() + "]找不到节点code为[" + targetNodeCode + "]的节点!");
            }

        } else {
            //当前节点没有定义流向,抛出异常
            log.error("当前节点没有定义分支流向![flowNodeId=" + flowNode.getFlowNodeOid() + "]");
            throw new JadeWorkFlowException("当前节点没有定义分支流向![flowNodeId=" + flowNode.getFlowNodeOid() + "]");
        }
    }

    /**
     * 后操作
     *
     * @param flowNode 当前环节节点
     * @param flowData 上一环节用户输入数据
     * @throws JadeWorkFlowException
     */
    protected final void doAfter(FlowNode flowNode, Map<String, Object> flowData) throws JadeWorkFlowException {
        // The callback is a Spring bean named on the node; a null or whitespace-only name skips it
        // and only logs. A bean that does not implement FlowCallBackInterface fails with
        // ClassCastException at the cast, and any exception from the callback propagates to the
        // driver.
        String bean = flowNode.getAfterDoBean();
        if (null != bean && bean.trim().length() != 0) {
            final FlowCallBackInterface flowAction = (FlowCallBackInterface) SpringBeanUtil.getBean(bean);
            flowAction.doAfter(flowNode.getFlowInstanceOid(), flowNode.getFlowNodeOid(), flowData);
            log.info("excute node:" + flowNode.getNodeName() + ",bean:" + bean + ",method:doAfter");
        } else {
            log.info("node:" + flowNode.getNodeName() + " no bean can be excute doAfter!");
        }
    }

    /**
     * 预操作（检查操作）
     *
     * @param flowNode 当前环节节点
     * @param flowData flowData 上一环节用户输入数据
     * @throws JadeWorkFlowException
     */
    protected final void doPreCheck(FlowNode flowNode, Map<String, Object> flowData) throws JadeWorkFlowException {
        // Same lookup as doAfter but uses the node's pre-check bean and calls doPreCheck. An
        // exception thrown by the callback stops the driver before later steps run.
        String bean = flowNode.getPreCheckBean();
        if (null != bean && bean.trim().length() != 0) {
            final FlowCallBackInterface flowAction = (FlowCallBackInterface) SpringBeanUtil.getBean(bean);
            flowAction.doPreCheck(flowNode.getFlowInstanceOid(), flowNode.getFlowNodeOid(), flowData);
            log.info("excute node:" + flowNode.getNodeName() + ",bean:" + bean + ",method:doPreCheck");
        } else {
            log.info("node:" + flowNode.getNodeName() + " no bean can be excute doPreCheck!");
        }
    }

    /**
     * 前操作
     *
     * @param flowNode 当前环节节点
     * @param flowData flowData 上一环节用户输入数据
     * @throws JadeWorkFlowException
     */
    protected final void doBefore(FlowNode flowNode, Map<String, Object> flowData) throws JadeWorkFlowException {
        // Same lookup as doAfter but uses the node's before-do bean and calls doBefore.
        String bean = flowNode.getBeforeDoBean();
        if (null != bean && bean.trim().length() != 0) {
            final FlowCallBackInterface flowAction = (FlowCallBackInterface) SpringBeanUtil.getBean(bean);
            flowAction.doBefore(flowNode.getFlowInstanceOid(), flowNode.getFlowNodeOid(), flowData);
            log.info("excute node:" + flowNode.getNodeName() + ",bean:" + bean + ",method:doBefore");
        } else {
            log.info("node:" + flowNode.getNodeName() + " no bean can be excute doBefore!");
        }
    }

     /**
     * 开始当前环节
     *
     * @param flowNode 当前环节
     * @param flowData 用户输入数据
     * @param uCode    当流程绑定的工作流中用户身份，则为用户身份，否则为当前登录人
     * @Title: startFlowNode
     */
    protected void startFlowNode(FlowNode flowNode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
        // Defaults the status to NODE_STATUS_1, the started state, for callers that do not pass an
        // explicit status.
        startFlowNode(flowNode, JadeWorkFlowConstants.NODE_STATUS_1, flowData, uCode);
    }

    /**
     * 开始当前环节
     *
     * @param flowNode   当前环节
     * @param nodeStatus 环节状态
     * @param flowData   用户输入数据
     * @param uCode      当流程绑定的工作流中用户身份，则为用户身份，否则为当前登录人
     * @Title: startFlowNode
     */
    protected void startFlowNode(FlowNode flowNode, String nodeStatus, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
        Date now = DateUtil.now();

        // The node is saved first and then the instance's flowNodeIn is pointed at it, so the
        // instance records this node as its current position.
        flowNode.setNodeStatus(nodeStatus);
        flowNode.setOperatorTime(now);
        flowNode.setOperator(uCode);
        flowNode.setUpdatedBy(uCode);
        flowNode.setUpdatedDate(now);
        flowNodeService.update(flowNode);

        // 更新流程实例
        FlowInstance flowInstance = flowInstanceService.get(flowNode.getFlowInstanceOid());
        flowInstance.setFlowNodeIn(flowNode.getFlowNodeOid());
        flowInstance.setUpdatedBy(uCode);
        flowInstance.setUpdatedDate(now);
        flowInstanceService.update(flowInstance);

        createFlowLog(flowNode, flowData, uCode, "开启该环节:" + flowNode.getNodeName());
    }

    /**
     * 结束当前环节
     *
     * @param flowNode 当前环节
     * @param flowData 用户输入数据
     * @param uCode    当流程绑定的工作流中用户身份，则为用户身份，否则为当前登录人
     * @Title: completeFlowNode
     */
    protected void completeFlowNode(FlowNode flowNode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
        Date now = DateUtil.now();

        // Sets NODE_STATUS_2 and saves the node and a log entry only; unlike startFlowNode it does
        // not change the instance's flowNodeIn.
        flowNode.setNodeStatus(JadeWorkFlowConstants.NODE_STATUS_2);
        flowNode.setOperatorTime(now);
        flowNode.setOperator(uCode);
        flowNode.setUpdatedBy(uCode);
        flowNode.setUpdatedDate(now);
        flowNodeService.update(flowNode);

        createFlowLog(flowNode, flowData, uCode, "完成该环节:" + flowNode.getNodeName());
    }

    /**
     * <p>
     * 方法说明：生成操作日志
     * </p>
     *
     * @param flowNode    当前环节节点
     * @param flowData    用户输入数据
     * @param uCode       用户（环节执行人）
     * @param description 环节执行说明
     * @Title: createFlowLog
     */
    private void createFlowLog(FlowNode flowNode, Map<String, Object> flowData, String uCode, String description) throws JadeWorkFlowException {
        // Called by both startFlowNode and completeFlowNode, so every status change leaves one
        // FlowLog row with the operator, time and a flattened copy of the input data.
        Date now = DateUtil.now();

        // 环节参数
        FlowLog flowLog = new FlowLog();
        flowLog.setFlowInstanceOid(flowNode.getFlowInstanceOid());
        flowLog.setFlowNodeOid(flowNode.getFlowNodeOid());
        flowLog.setDescription(description);
        flowLog.setOperator(uCode);
        flowLog.setOperatedTime(now);
        flowLog.setNodeParametersDesc(getNodeParameters(flowData));
        flowLog.setCreatedDate(now);
        flowLog.setCreatedBy(uCode);
        flowLogService.create(flowLog);

        log.info(flowNode.getNodeCode() + "[" + flowNode.getFlowNodeOid() + "]" + description);
    }

    /**
     * <p>
     * 方法说明：获取环节参数
     * </p>
     *
     * @param flowData 用户输入数据
     * @return 以分号分隔的 name=value 串
     * @Title: getNodeParameters
     */
    private String getNodeParameters(Map<String, Object> flowData) {
        // Builds "name=value" pairs joined by semicolons, in the map's iteration order. For
        // example, entries a=1 and b=null give "a=1;b=null;", and the trailing semicolon is then
        // cut to give "a=1;b=null".
        String nodeParameters = "";

        if (flowData != null && !flowData.isEmpty()) {
            for (Map.Entry<String, Object> entry : flowData.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue() != null ? entry.getValue().toString() : null;

                nodeParameters += name + "=" + value + ";";
            }

            // The cut is only reached when the map is non-empty, so at least one ";" is present;
            // null or empty input returns "".
            nodeParameters = nodeParameters.substring(0, nodeParameters.length() - 1);
        }

        return nodeParameters;
    }

    /**
     * 完成流程
     *
     * @param flowInstanceOid 流程实例ID
     * @param uCode           当流程绑定的工作流中用户身份，则为用户身份，否则为当前登录人
     * @Title: complateFlow
     */
    protected void complateFlow(Long flowInstanceOid, String uCode) throws JadeWorkFlowException {
        Date now = DateUtil.now();
        FlowInstance flowInstance = flowInstanceService.get(flowInstanceOid);
        // Setting PARAM_FLOW_STATUS_2 makes isComplete return true, so
        // checkFlowStatusForCompleteStep rejects any later step on this instance with JWF_3003.
        flowInstance.setFlowStatus(JadeWorkFlowConstants.PARAM_FLOW_STATUS_2);
        flowInstance.setCompletedTime(now);
        flowInstance.setUpdatedBy(uCode);
        flowInstance.setUpdatedDate(now);
        flowInstanceService.update(flowInstance);
    }

    /**
     * 判断当前子流程是否完成
     *
     * @param flowNode 当前子流程环节
     * @return 是否完成
     * @throws JadeWorkFlowException JadeWorkFlowException
     */
    protected boolean isSubFlowComplete(FlowNode flowNode) throws JadeWorkFlowException {
        // The join rule comes from the node's condition value. A missing condition row or a blank
        // value defaults to "ALL", and any value other than "ALL" or "ANY" throws.
        FlowNodeCondition flowNodeCondition = flowNodeConditionService.getByNodeOid(flowNode.getFlowNodeOid());
        String value = null;
        if (flowNodeCondition != null) {
            value = flowNodeCondition.getValue();
        }
        if (StringUtil.isBlank(value)) {
            value = "ALL";
        }

        if ("ALL".equals(value)) {
            return allComplete(flowNode);
        }
        if ("ANY".equals(value)) {
            return anyComplete(flowNode);
        }

        throw new JadeWorkFlowException("当前流程节点[" + flowNode.getNodeCode() + ":" + flowNode.getFlowNodeOid() + "] 聚合规则[" + value + "]未定义!");
    }

    /**
     * 分支聚合规则ANY
     *
     * @param flowNode 当前子流程环节
     * @return 是否完成
     * @throws JadeWorkFlowException JadeWorkFlowException
     */
    protected boolean anyComplete(FlowNode flowNode) throws JadeWorkFlowException {
        throw new UnsupportedOperationException("聚合ANY规则没有实现");
    }

    /**
     * 分支聚合规则ALL
     *
     * @param flowNode 当前子流程环节
     * @return 是否完成
     * @throws JadeWorkFlowException JadeWorkFlowException
     */
    protected boolean allComplete(FlowNode flowNode) throws JadeWorkFlowException {
        throw new UnsupportedOperationException("聚合ALL规则没有实现");
    }
}
