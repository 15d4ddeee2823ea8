-- zyt.sql: source of the asset database src/main/assets/zyt.db (ORMLite, DataBaseHelper.VERSION 7).
-- One CREATE TABLE per entity in assistance_core/dbbean, as ORMLite's TableUtils.getCreateTableStatements
-- gives them for SQLite, plus the devices_template rows that AbstractControlFragment needs.
-- Build (from the repository root; remove the old file first):
--   rm -f src/main/assets/zyt.db && sqlite3 src/main/assets/zyt.db < src/main/db/zyt.sql
--
-- devices_template: AbstractControlFragment looks a device up with
--   DBManager.getDevicesTemplate(haid, subtype) = WHERE haid = ? AND subtype = ? (exact, first row),
-- and hides the device when no row matches. ConfigEntity stores a device without a subtype as '0',
-- so every row whose kind has no subtype says '0'; gateway-coded IR devices are told apart by their
-- subtype ('X' + the HA_ATTR_E hex value: X72C0 air conditioner .. X72C4 andiron). handler is the
-- fully-qualified AbstractEqtFragment subclass; icon is a key looked up in icon_style (handler_name
-- 'devices'); an unknown key shows the default glyph.

PRAGMA user_version = 7;

BEGIN TRANSACTION;

CREATE TABLE `devices` (`uuid` VARCHAR , `name` VARCHAR , `label` VARCHAR , `spatial_name` VARCHAR , `type_uuid` VARCHAR , `template_uuid` VARCHAR , `custom_icon` VARCHAR , `haid` VARCHAR , `inside_id` VARCHAR , `allowed_remote` SMALLINT , `role` VARCHAR , `gateway_uuid` VARCHAR , `subtype` VARCHAR , `sort` INTEGER , `securityname` VARCHAR , `extfield` VARCHAR , `bname` VARCHAR , `btype` VARCHAR ) ;
CREATE TABLE `devices_ext_param` (`uuid` VARCHAR , `label` VARCHAR , `devices_uuid` VARCHAR , `ext_name` VARCHAR , `ext_edit` INTEGER , `ext_line_spatialname` VARCHAR , `ext_line_name` VARCHAR , `ext_key` VARCHAR , `ext_value` VARCHAR , `gateway_uuid` VARCHAR ) ;
CREATE TABLE `devices_template` (`uuid` VARCHAR , `label` VARCHAR , `icon` VARCHAR , `haid` VARCHAR , `handler` VARCHAR , `subtype` VARCHAR ) ;
CREATE TABLE `gateways` (`gateway_uuid` VARCHAR , `xml_version` INTEGER , `label` VARCHAR , `security_password` VARCHAR , `net_code` VARCHAR , `local_ip` VARCHAR , `gateway_version` VARCHAR , `device_id` VARCHAR ) ;
CREATE TABLE `icon_style` (`uuid` VARCHAR , `def_color` VARCHAR , `height_color` VARCHAR , `font_size` INTEGER , `background_color` VARCHAR , `background_size` INTEGER , `background_type` INTEGER , `select_color` VARCHAR , `sync_version` INTEGER , `handler_name` VARCHAR , `action_item_image` VARCHAR , `news_image` VARCHAR , `theme_uuid` VARCHAR ) ;
CREATE TABLE `scenes` (`uuid` VARCHAR , `label` VARCHAR , `icon` VARCHAR , `zigbee_gid` INTEGER , `zigbee_sid` INTEGER , `def` SMALLINT , `role` VARCHAR , `gateway_uuid` VARCHAR , `sort` INTEGER , `scenes_group` VARCHAR , `scenes_uuid` VARCHAR ) ;
CREATE TABLE `scenes_input` (`uuid` VARCHAR , `devices_uuid` VARCHAR , `enable` SMALLINT , `weeks` VARCHAR , `begin_date` VARCHAR , `end_date` VARCHAR , `begin_time` VARCHAR , `end_time` VARCHAR , `keep` INTEGER , `scenes_uuid` VARCHAR , `gateway_uuid` VARCHAR ) ;
CREATE TABLE `scenes_input_condition` (`uuid` VARCHAR , `property` VARCHAR , `property_operator` VARCHAR , `value` VARCHAR , `scenes_input_uuid` VARCHAR , `gateway_uuid` VARCHAR ) ;
CREATE TABLE `scenes_output` (`uuid` VARCHAR , `devices_uuid` VARCHAR , `scenes_uuid` VARCHAR , `cmd_id` VARCHAR , `cmd_key` VARCHAR , `cmd_value` VARCHAR , `gateway_uuid` VARCHAR ) ;
CREATE TABLE `view_shortcut_devices` (`uuid` VARCHAR , `gateway_uuid` VARCHAR , `devices_uuid` VARCHAR , `is_sensor` SMALLINT ) ;
CREATE TABLE `view_shortcut_scenes` (`uuid` VARCHAR , `gateway_uuid` VARCHAR , `scenes_uuid` VARCHAR ) ;
CREATE TABLE `user_gateways` (`uuid` VARCHAR , `user_username` VARCHAR , `gateways_gateway_uuid` VARCHAR , `user_type` INTEGER , `permission` VARCHAR ) ;
CREATE TABLE `user` (`username` VARCHAR , `password` VARCHAR , `remember` SMALLINT , `gateway_uuid` VARCHAR , `session_id` VARCHAR , `image` VARCHAR , `user_alias` VARCHAR , `desc` VARCHAR , `def_room_no` VARCHAR ) ;
CREATE TABLE `menu` (`uuid` VARCHAR , `label` VARCHAR , `icon` VARCHAR , `handler` VARCHAR , `role` VARCHAR , `enable` SMALLINT , `sort` INTEGER , `is_pad` SMALLINT , `sync_version` INTEGER ) ;
CREATE TABLE `spaces` (`uuid` VARCHAR , `name` VARCHAR , `label` VARCHAR , `icon` VARCHAR , `spatial_group` VARCHAR , `gateway_uuid` VARCHAR , `sort` INTEGER ) ;
CREATE TABLE `devices_type` (`uuid` VARCHAR , `name` VARCHAR ) ;

-- haids read from the code: 01040100 light (HaidUtil.LIGHT, bindable), 01040102 LED, 01040314/04000314 door lock,
-- 07000402 security, 01040318 office sensor, 01040301 lined heating, 08000351/2/3 cloud-coded AC/TV/set-top box
-- (EncodeSaveFragment), 01090456/57/59 LeChange camera, eques cat-eye, ZhaoGe camera. The others are not in the
-- code and follow the ZigBee HA device ids where one fits (0002 on/off output, 0106 light sensor, 0200 shade,
-- 0202 window covering, 0300 heating/cooling unit, 0302 temperature sensor, 0402 IAS zone); the rest are made up
-- and must match the gateway configuration the stand-in hands out. 01040500 (gateway-coded IR) is made up too.
-- doorbell.VideoCallFragment has no row: it is the call screen DoorbellActivity hosts.
INSERT INTO `devices_template` (`uuid`, `label`, `icon`, `haid`, `handler`, `subtype`) VALUES
  ('f73439b0-6d04-581f-aba3-57b676d76ed3', '灯光', 'light', '01040100', 'com.dalravex.assistance.control.devices.LightFragment', '0'),
  ('a3c3002a-6bd9-5ab3-9405-9a1197e2bb37', '开关', 'switch', '01040002', 'com.dalravex.assistance.control.devices.LightViewFragment', '0'),
  ('a468554e-b9a9-591d-a9ad-4ab4e3f84ae1', '调光灯', 'led', '01040102', 'com.dalravex.assistance.control.devices.LEDDimmableLightViewFragment', '0'),
  ('cc63ce4d-4adf-5de9-ad4d-7af4487c0205', '窗帘', 'curtain', '01040202', 'com.dalravex.assistance.control.devices.WindowViewFragment', '0'),
  ('1222fad8-33c0-5a97-bd0b-b64802c40f12', '电动窗', 'window', '01040200', 'com.dalravex.assistance.control.devices.NeatWindowViewFragment', '0'),
  ('13b776fe-0d04-5985-a40e-94e2a18b1a38', '门锁', 'door_lock', '01040314', 'com.dalravex.assistance.control.devices.DoorLockViewFragment', '0'),
  ('756a510e-0d0e-5b3c-a82c-72a6cb2fd6bc', '门锁', 'door_lock', '04000314', 'com.dalravex.assistance.control.devices.DoorLockViewFragment', '0'),
  ('e02a03f3-ac4d-582b-a444-1b78b5b69be6', '安防', 'security', '07000402', 'com.dalravex.assistance.control.devices.SecurityFragment', '0'),
  ('70ca5b84-24b8-5a85-9953-9eb8b0f97bb3', '光照传感器', 'light_sensor', '01040106', 'com.dalravex.assistance.control.devices.LightSensorViewFragment', '0'),
  ('0ed58b8a-b493-54a0-bb42-d170471503b9', '温度传感器', 'temperature', '01040302', 'com.dalravex.assistance.control.devices.TemperatureViewFragment', '0'),
  ('e599fb93-792d-5646-b1e2-d1ce33ba0d30', '湿度传感器', 'humidity', '01040308', 'com.dalravex.assistance.control.devices.HumidityViewFragment', '0'),
  ('104b5701-27c6-5910-9ef0-19fd939ef439', '环境传感器', 'pm', '01040318', 'com.dalravex.assistance.control.devices.PMViewFragment', '0'),
  ('b437e3ae-af3b-5856-8adb-fc7cf9249ca5', '燃气传感器', 'gas', '01040402', 'com.dalravex.assistance.control.devices.GasSensorViewFragment', '0'),
  ('ebb80f4b-91a6-5ef5-b764-42c424a5d86f', '大金空调', 'air', '01040300', 'com.dalravex.assistance.control.devices.DaikinAirConditioningFragment', '0'),
  ('c1fee781-4e18-5137-8a35-b3bce24f8fb0', '中央空调', 'central_air', '01040307', 'com.dalravex.assistance.control.devices.CentralAirConditioningFragment', '0'),
  ('c9f753a1-9971-5666-85e2-749e604674f7', '地暖', 'heating', '01040301', 'com.dalravex.assistance.control.devices.heating.HeatingPlantFragment', '0'),
  ('3c86f192-116d-513a-bc3c-9b1cc69c40c0', '五合一采暖', 'heating5in1', '01040319', 'com.dalravex.assistance.control.devices.heating5in1.Heating5in1Fragment', '0'),
  ('00f2db50-0aad-5caa-8635-1eded1c5786d', '晾衣架', 'clothes_rack', '01040315', 'com.dalravex.assistance.control.devices.LBestViewFragment', '0'),
  ('28328459-fd38-599c-9572-9538b35e7748', '背景音乐', 'music', '01040316', 'com.dalravex.assistance.control.devices.SingleMusicViewFragment', '0'),
  ('68529c60-c130-5f77-8281-d711842f1efa', '新风机', 'ventilator', '01040317', 'com.dalravex.assistance.control.devices.VentilatorFragment', '0'),
  ('c58ef958-52a4-5b37-a398-c39478fb3735', '红外空调', 'ir_air', '01040500', 'com.dalravex.assistance.control.devices.InfraredConditionViewFragment', 'X72C0'),
  ('6745e32a-c75b-521d-9fcd-30f8866e4607', '红外电视', 'ir_tv', '01040500', 'com.dalravex.assistance.control.devices.InfraredTVFragment', 'X72C1'),
  ('ac1255bf-6d49-5675-8110-8c0990dd78e0', '投影', 'projection', '01040500', 'com.dalravex.assistance.control.devices.ProjectionsFragment', 'X72C2'),
  ('1dc9d867-572b-5e3d-8039-c3a2cf67c279', '投影灯', 'projection_light', '01040500', 'com.dalravex.assistance.control.devices.ProjectionLightFragment', 'X72C3'),
  ('688ecf43-f5bb-52b4-a053-a7a2ae7eeff0', '壁炉', 'andiron', '01040500', 'com.dalravex.assistance.control.devices.AndiranFragment', 'X72C4'),
  ('104767a9-6301-56a0-a0ca-2c22d7a02409', '空调', 'air', '08000351', 'com.dalravex.assistance.control.devices.encodedevice.EncodingConditionFragment', '0'),
  ('fe200e17-ad8a-5dd8-a78c-67fc3f4a129e', '电视', 'tv', '08000352', 'com.dalravex.assistance.control.devices.encodedevice.EncodeTVFragment', '0'),
  ('ad72f89b-c285-55d5-9f11-db85b2960a88', '机顶盒', 'tvbox', '08000353', 'com.dalravex.assistance.control.devices.encodedevice.EncodeTVboxFragment', '0'),
  ('b817ffac-26e7-5288-8a63-51a3ead11cf2', '摄像头', 'camera', '01090456', 'com.dalravex.assistance.control.devices.camera_device.LeChangeCameraFragment', '0'),
  ('0ad64a77-96e7-5c5e-8c1f-2d73406f76d1', '智能猫眼', 'cat_eye', '01090457', 'com.dalravex.assistance.control.devices.doorbell.IntelligentCatEyeFragment', '0'),
  ('044691ba-09e7-5ba1-9224-28a28301fb6c', '摄像头', 'camera', '01090459', 'com.dalravex.assistance.control.devices.CameraZhaoGeFragment', '0');
-- the one-line heating panel (heating.HeatingFragment, driven by HeatingMode61Controller); its haid is made up
INSERT INTO `devices_template` (`uuid`, `label`, `icon`, `haid`, `handler`, `subtype`) VALUES
  ('5b0f3c2e-6f1d-5d8a-9c61-0104036100a1', '采暖', 'heating', '01040361', 'com.dalravex.assistance.control.devices.heating.HeatingFragment', '0');
COMMIT;
